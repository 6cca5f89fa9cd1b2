/*
 * Hands the Order built from the draft-order reply's Params object to the task's DraftOrderDialog
 * through onCustomerLoaded.
 */
package com.talrilix.tasks;

import com.talrilix.model.Order;

final class DraftOrderLoadedRunnable implements Runnable
{
	private Order order;
	private DraftOrderLoadTask task;

	DraftOrderLoadedRunnable(DraftOrderLoadTask task, Order order) {
		super();
		
		this.task = task;
		this.order = order;
	}

	public final void run () {
		this.task.dialog.onCustomerLoaded(this.order);
	}
}
