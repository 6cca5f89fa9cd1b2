/*
 * Appends the parsed SalesTarget rows to the TargetPerformanceTask's adapter and passes the
 * server's HasMoreRows flag to setActive.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class TargetPerformanceUpdater
		implements Runnable {

		private ArrayList rows = null;
		private boolean hasMoreRows = false;

		private TargetPerformanceTask owner = null;

		TargetPerformanceUpdater(final TargetPerformanceTask parent, final ArrayList values, final boolean hasMore) {
			owner = parent;
			rows = values;
			hasMoreRows = hasMore;
		}

		@Override
		public final void run() {
			owner.adapter.addItems(rows);
			owner.adapter.setActive(hasMoreRows);
		}
	}
