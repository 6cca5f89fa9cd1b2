/*
 * Appends one page of BarcodeRecord entries to the SpkListTask's adapter and passes the server's
 * HasMoreRows flag to setActive.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class SpkListUpdater
		implements Runnable {

		private ArrayList spks = null;
		private boolean hasMoreRows = false;

		private SpkListTask owner = null;

		SpkListUpdater(SpkListTask parent, ArrayList items, boolean hasMore) {
			owner = parent;
			spks = items;
			hasMoreRows = hasMore;
		}

		@Override
		public final void run() {
			owner.adapter.addItems(spks);
			owner.adapter.setActive(hasMoreRows);
		}
	}
