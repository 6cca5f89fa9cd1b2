/*
 * Appends a parsed page of products to the search task's adapter, then enables the adapter only if
 * the server reported more rows.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ItemSearchUpdate implements Runnable {

	private ArrayList items;
	private boolean hasMoreRows;
	private ItemSearchTask owner;

	ItemSearchUpdate(ItemSearchTask theOwner, ArrayList allItems, boolean moreRows) {
		owner = theOwner;
		items = allItems;
		hasMoreRows = moreRows;
	}

	public final void run() {
		owner.adapter.addAll(items);
		owner.adapter.setEnabled(this.hasMoreRows);
	}
}
