/*
 * Applies one page of parsed documents to the DocListTask's ColoredRowAdapter. It appends the
 * list, then passes the HasMoreRows flag to setActive.
 */
package com.talrilix.tasks;

import java.util.List;

final class DocListUpdater
		implements Runnable {

		private List docs = null;
		private boolean hasMoreRows = false;
		private DocListTask owner = null;

		DocListUpdater(final DocListTask parent, final List list, final boolean hasMore) {
			owner = parent;
			docs = list;
			hasMoreRows = hasMore;
		}

		@Override
		public final void run() {
			owner.adapter.addItems(docs);
			owner.adapter.setActive(hasMoreRows);
		}
	}
