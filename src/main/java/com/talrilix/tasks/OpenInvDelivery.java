/*
 * Runnable that appends one page of rows from an OpenInvLoader to that loader's adapter and sets
 * the expanded flag from the page's more-rows value.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class OpenInvDelivery implements Runnable {
	private OpenInvLoader owner;
	private ArrayList items;
	private boolean hasMore;
	
	OpenInvDelivery(OpenInvLoader from, ArrayList products, boolean more) {
		owner = from;
		items = products;
		hasMore = more;
	}
	
	public final void run() {
		owner.adapter.addItems(items);
		owner.adapter.setExpanded(hasMore);
	}
}
