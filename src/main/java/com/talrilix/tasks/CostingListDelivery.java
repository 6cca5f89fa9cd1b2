/*
 * Replaces everything in the costing loader's adapter with one parsed list of branch prices; the
 * adapter is cleared first, so rows never pile up across deliveries.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class CostingListDelivery implements Runnable {
	
	private CostingReportLoader owner;
	private ArrayList items;
	private boolean hasMore;

	CostingListDelivery(CostingReportLoader task,ArrayList _items,boolean expand){
		owner = task;
		items = _items;
		hasMore = expand;
	}

	@Override
	public final void run(){
		owner.adapter.clear();
		owner.adapter.addItems(items);
	}

}
