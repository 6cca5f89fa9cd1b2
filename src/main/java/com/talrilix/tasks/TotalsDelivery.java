/*
 * Runnable that passes the two totals parsed by OpenInvLoader to the loader's ValueCallback: the
 * first through onValue, the second through onTotal.
 */
package com.talrilix.tasks;

final class TotalsDelivery implements Runnable {
	private OpenInvLoader owner;
	private double total;
	private double totalScm;
	
	TotalsDelivery(OpenInvLoader from, double prdTot, double prdTotSCM) {
		owner = from;
		total = prdTot;
		totalScm = prdTotSCM;
	}
	
	public final void run() {
		owner.totals.onValue(total);
		owner.totals.onTotal(totalScm);
	}
}
