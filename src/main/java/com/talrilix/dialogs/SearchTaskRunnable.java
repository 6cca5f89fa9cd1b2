/*
 * Runs the delayed filter search: a running ModelBalanceTask is cancelled, the adapter is emptied
 * and a new task is given the filter text and then the search text.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ModelBalanceTask;

final class SearchTaskRunnable implements Runnable {

	private SearchQueryListener owner = null;

	SearchTaskRunnable(SearchQueryListener searchQueryListener) {
		owner = searchQueryListener;
	}

	@Override
	public final void run() {
		if (owner.owner.loadTask != null) {
			owner.owner.loadTask.cancel(true);
		}
		owner.owner.adapter.clearItems();
		owner.owner.loadTask = new ModelBalanceTask(owner.owner.getContext(), owner.owner.adapter);
		owner.owner.loadTask.execute(new String[] {owner.owner.filterText, owner.owner.searchText});
	}
}
