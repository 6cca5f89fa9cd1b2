/*
 * Restarts the store search of a StoreSearchDialog. It cancels any running SpkLoader, empties the
 * shared adapter and starts a new loader with the dialog's current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.SpkLoader;

final class SearchRunnable3 implements Runnable {

	private StoreSearchDialog owner;

	SearchRunnable3(final StoreSearchDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.searchTask != null) {
			this.owner.searchTask.cancel(true);
		}
		this.owner.adapter.clearItems();
		this.owner.searchTask = new SpkLoader(this.owner.context, this.owner.adapter);
		this.owner.searchTask.execute(this.owner.query);
	}
}
