/*
 * Appends a page of items to the ItemModelLoader's adapter, then passes the has-more flag given at
 * construction to the adapter's setFlag.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ListResultRunnable implements Runnable {
	private ArrayList items;
	private boolean hasMore;
	private ItemModelLoader loader;

	ListResultRunnable(ItemModelLoader loader, ArrayList items, boolean hasMore) {
		this.loader = loader;
		this.items = items;
		this.hasMore = hasMore;
	}

	public final void run() {
		this.loader.adapter.addItems(this.items);
		this.loader.adapter.setFlag(this.hasMore);
	}
}
