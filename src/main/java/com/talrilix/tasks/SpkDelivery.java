/*
 * Runnable that appends one page of BarcodeRecord rows to the SpkLoader's adapter and sets its
 * expanded flag from the page's more-rows value.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class SpkDelivery implements Runnable {
	private SpkLoader owner;
	private ArrayList items;
	private boolean hasMore;

	SpkDelivery(SpkLoader fr, ArrayList it, boolean more) {
		owner = fr;
		items = it;
		hasMore = more;
	}

	public final void run() {
		owner.adapter.addItems(items);
		owner.adapter.setExpanded(hasMore);
	}
}
