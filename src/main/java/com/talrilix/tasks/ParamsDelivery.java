/*
 * Runnable that dismisses the progress indicator of the ParamsLoader it was built with.
 */
package com.talrilix.tasks;

final class ParamsDelivery implements Runnable {
	private ParamsLoader owner;
	
	ParamsDelivery(ParamsLoader from) {
		owner = from;
	}
	
	public final void run() {
		owner.dismissProgress();
	}
}
