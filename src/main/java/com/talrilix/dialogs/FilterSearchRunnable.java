/*
 * Restarts the dialog's search: cancels any running loader, empties the list and loads the first
 * page for the stored query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.StatusHzmLoader;

final class FilterSearchRunnable implements Runnable {
	private FilterDialog2 owner;
	FilterSearchRunnable(FilterDialog2 mow) {
		owner = mow;
	}
	@Override
	public final void run() {
		if (owner.loader != null) {
			owner.loader.cancel(true);
		}
		owner.adapter.clear();
		owner.loader = new StatusHzmLoader(owner.context, owner.adapter);
		owner.loader.execute(owner.query);
	}

}
