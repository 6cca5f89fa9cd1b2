/*
 * Appends a page of OrderItem rows to the list task's adapter, then enables the adapter only when
 * more rows remain.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ProductListUpdate implements Runnable {

	private ArrayList items;
	private boolean hasMoreRows;
	private ProductListTask2 owner;

	ProductListUpdate(ProductListTask2 theOwner, ArrayList allItems, boolean moreRows) {
		owner = theOwner;
		items = allItems;
		hasMoreRows = moreRows;
	}

	public final void run() {
		owner.adapter.addAll(items);
		owner.adapter.setEnabled(this.hasMoreRows);
	}
}
