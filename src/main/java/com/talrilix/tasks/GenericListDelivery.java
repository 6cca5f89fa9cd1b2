package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Hands one parsed page to the owner's adapter: rows first, then the more-rows flag.
 */
final class GenericListDelivery implements Runnable {
	private DocListOwner owner;
	private ArrayList items;
	private boolean hasMore;
	
	GenericListDelivery(DocListOwner from, ArrayList articles, boolean more) {
		owner = from;
		items = articles;
		hasMore = more;
	}
	
	public final void run() {
		owner.adapter.addItems(items);
		owner.adapter.setExpanded(hasMore);
	}
}
