/*
 * Appends one page of NamedEntry stores to the StoreListTask's adapter, then passes the server's
 * HasMoreRows flag to setActive.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class StoreListUpdater
		implements Runnable {

		private ArrayList stores = null;
		private boolean hasMoreRows = false;

		private StoreListTask owner = null;

		StoreListUpdater(StoreListTask parent, ArrayList items, boolean hasMore) {
			owner = parent;
			stores = items;
			hasMoreRows = hasMore;
		}

		@Override
		public final void run() {
			owner.adapter.addItems(stores);
			owner.adapter.setActive(hasMoreRows);
		}
	}
