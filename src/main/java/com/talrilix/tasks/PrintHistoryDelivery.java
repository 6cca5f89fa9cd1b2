/*
 * Runnable that appends one page of Note rows to the PrintHistoryLoader's adapter; run reads only
 * the owner and the rows.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class PrintHistoryDelivery implements Runnable {
	private PrintHistoryLoader owner;
	private ArrayList items;
	private boolean hasMore;

	PrintHistoryDelivery(PrintHistoryLoader fr, ArrayList n, boolean more) {
		owner = fr;
		items = n;
		hasMore = more;
	}

	public final void run() {
		owner.adapter.addItems(items);
	}
}
