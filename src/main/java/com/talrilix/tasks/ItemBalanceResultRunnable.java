/*
 * Appends a parsed page of products to the ItemBalanceTask's adapter, then passes the server's
 * "HasMoreRows" value to the adapter's setFlag.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ItemBalanceResultRunnable implements Runnable {
	private ArrayList items;
	private boolean hasMore;
	private ItemBalanceTask task;

	ItemBalanceResultRunnable(ItemBalanceTask task, ArrayList items,
			boolean hasMore) {
		this.task = task;
		this.items = items;
		this.hasMore = hasMore;
	}

	public final void run() {
		this.task.adapter.addItems(this.items);
		this.task.adapter.setFlag(this.hasMore);
	}

}
