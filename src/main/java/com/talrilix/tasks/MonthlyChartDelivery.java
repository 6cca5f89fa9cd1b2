/*
 * Hands the detail loader's dialog four twelve-month arrays in a fixed order: previous-year money
 * to A, current-year money to B, previous-year quantity to C and current-year quantity to D.
 */
package com.talrilix.tasks;

final class MonthlyChartDelivery implements Runnable {
	
	private ItemDetailLoader owner;
	private double[] previousMoney;
	private double[] currentMoney;
	private double[] previousQty;
	private double[] currentQty;

	MonthlyChartDelivery(ItemDetailLoader task,double[] pmr,double[] cmr,double[] pqr,double[] cqr){
		owner = task;
		previousMoney = pmr;
		currentMoney = cmr;
		previousQty = pqr;
		currentQty = cqr;
	}

	@Override
	public final void run(){
		owner.dialog.setPriceRangeA(previousMoney);
		owner.dialog.setPriceRangeB(currentMoney);
		owner.dialog.setPriceRangeC(previousQty);
		owner.dialog.setPriceRangeD(currentQty);
	}

}
