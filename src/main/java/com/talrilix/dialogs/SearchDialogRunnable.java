/*
 * Performs the delayed branch search: any running CustomerComboLoader is cancelled, the results
 * are cleared and a new loader starts with the current query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.CustomerComboLoader;

final class SearchDialogRunnable implements Runnable {

	private SearchDialog owner = null;

	SearchDialogRunnable(SearchDialog searchDialog) {
		owner = searchDialog;
	}

	@Override
	public final void run() {
		if (this.owner.searchTask != null) {
			this.owner.searchTask.cancel(true);
		}
		this.owner.resultAdapter.clear();
		this.owner.searchTask = new CustomerComboLoader(this.owner.context, this.owner.resultAdapter);
		this.owner.searchTask.execute(new String[]{this.owner.query});
	}
}
