/*
 * Restarts the contact search for a GridSearchDialog. It cancels any running PhoneBookLoader,
 * empties the shared adapter, then starts a fresh loader with the dialog's current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.PhoneBookLoader;

final class GridSearchRunnable implements Runnable {
	
	private GridSearchDialog owner;
	
	GridSearchRunnable(final GridSearchDialog owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (this.owner.searchTask != null) {
			this.owner.searchTask.cancel(true);
		}
		this.owner.adapter.clearItems();
		this.owner.searchTask = new PhoneBookLoader(this.owner.context,this.owner.adapter);
		this.owner.searchTask.execute(this.owner.query);
	}
}
