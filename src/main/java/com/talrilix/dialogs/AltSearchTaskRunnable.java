/*
 * Runs the delayed search for AltSearchQueryListener by replacing any running ModelBalanceTask
 * with a new one given the owner's filter text and then its search text.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ModelBalanceTask;

final class AltSearchTaskRunnable implements Runnable {
	
	private AltSearchQueryListener owner = null;

	AltSearchTaskRunnable(AltSearchQueryListener searchQueryListener) {
		owner = searchQueryListener;
	}

	@Override
	public final void run() {
		if (owner.owner.loadTask != null) {
			owner.owner.loadTask.cancel(true);
		}
		// Emptied before the new task starts so rows from the old search do not mix with the new
		// results.
		owner.owner.adapter.clearItems();
		owner.owner.loadTask = new ModelBalanceTask(owner.owner.getContext(), owner.owner.adapter);
		owner.owner.loadTask.execute(new String[] {owner.owner.filterText, owner.owner.searchText});
	}
}
