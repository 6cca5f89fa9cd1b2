/*
 * Carries one parsed page of credit types and the HasMoreRows flag from CreditTypeListTask. When
 * run, it appends the page to the owner's adapter and passes the flag to setActive.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class CreditTypeListUpdater
		implements Runnable {

		private ArrayList creditTypes = null;
		private boolean hasMoreRows = false;

		private CreditTypeListTask owner = null;

		CreditTypeListUpdater(CreditTypeListTask parent, ArrayList items, boolean hasMore) {
			owner = parent;
			creditTypes = items;
			hasMoreRows = hasMore;
		}

		@Override
		public final void run() {
			owner.adapter.addItems(creditTypes);
			owner.adapter.setActive(hasMoreRows);
		}
	}
