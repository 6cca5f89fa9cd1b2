package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Appends the loaded rows to the owner's adapter. Runs on the UI thread.
 */
final class ItemListLoadDelivery implements Runnable {
	private ItemListLoadTask owner;
	private ArrayList items;

	ItemListLoadDelivery(ItemListLoadTask from, ArrayList entities) {
		owner = from;
		items = entities;
	}

	public final void run() {
		owner.adapter.addItems(items);
	}
}
