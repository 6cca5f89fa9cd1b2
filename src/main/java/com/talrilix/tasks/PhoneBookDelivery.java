/*
 * Runnable that appends one page of Contact rows to the PhoneBookLoader's adapter and sets its
 * expanded flag from the page's more-rows value.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class PhoneBookDelivery implements Runnable {
	private PhoneBookLoader owner;
	private ArrayList items;
	private boolean hasMore;

	PhoneBookDelivery(PhoneBookLoader fr, ArrayList it, boolean more) {
		owner = fr;
		items = it;
		hasMore = more;
	}

	public final void run() {
		owner.adapter.addItems(items);
		owner.adapter.setExpanded(hasMore);
	}
}
