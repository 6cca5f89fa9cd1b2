/*
 * Runs the debounced search. It cancels the current loader even if it is running, clears the
 * results and starts a new loader with the dialog's type, group, subgroup and query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ItemListLoader;

final class SearchRunnable4 implements Runnable {
	private SearchDialog3 dialog;

	SearchRunnable4(SearchDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.searchTask != null) {
			dialog.searchTask.cancel(true);
		}
		dialog.searchTask = new ItemListLoader(dialog.getContext(),
				dialog.resultAdapter);
		dialog.resultAdapter.clearItems();
		dialog.searchTask.execute(dialog.searchType, dialog.groupCode,
				String.valueOf(dialog.subgroupId), dialog.queryText);
	}

}
