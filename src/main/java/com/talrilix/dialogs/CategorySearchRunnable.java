/*
 * Runs the debounced category search. It cancels any category load in flight, empties the category
 * list and starts a new load with the current category query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.DepTableLoader;

final class CategorySearchRunnable implements Runnable {

	private SearchDialog2 dialog = null;

	CategorySearchRunnable(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog.categoryTask != null) {
			dialog.categoryTask.cancel(true);
		}
		dialog.categoryAdapter.clear();
		dialog.categoryTask = new DepTableLoader(dialog.getContext(),
				dialog.categoryAdapter);
		dialog.categoryTask.execute(new String[] { dialog.categoryQuery });
	}
}
