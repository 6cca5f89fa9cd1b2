package com.talrilix.dialogs;

import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DocListLoader2;

/**
 * Runs the debounced search. It cancels any running load, clears the list and starts a new load
 * in the current sort order.
 */
final class DelayedSearchRunnable implements Runnable {
	private OptionDialog owner;

	DelayedSearchRunnable(OptionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.loader != null) {
			owner.loader.cancel(true);
		}
		owner.adapter.clearItems();
		owner.loader = new DocListLoader2(owner.getContext(), owner.adapter, UniRequest.params);
		owner.loader.execute(new String[] { owner.searchType, owner.categoryCode, String.valueOf(owner.categoryId), owner.subcategoryCode, owner.query, owner.barcodeFilter, owner.sortOrder, owner.stockFlag });
	}
}
