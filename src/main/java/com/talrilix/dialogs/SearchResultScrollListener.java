package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.WorkLog;
import com.talrilix.tasks.TaskListTask;

/**
 * Starts loading more results when the list reaches its end.
 */
final class SearchResultScrollListener implements AbsListView.OnScrollListener {
	// dialog this scroll listener belongs to
	private SearchDialog6 dialog = null;

	SearchResultScrollListener(final SearchDialog6 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// check whether we have scrolled to bottom of list and start a new load task if there is no task already loading
		if (firstVisibleItem + visibleItemCount >= totalItemCount && dialog.searchTask != null && !dialog.searchTask.isLoading() && dialog.searchAdapter.getCount() > 0) {
			// get a reference to last item
			final WorkLog lastItem = dialog.searchAdapter.getLastItem();
			// check last item in list and start new task
			if (lastItem != null && dialog.searchAdapter.isActive()) {
				// Reached only at the bottom, with no search loading, a non-empty active adapter
				// and a last item. The new task gets that last entry through setLastTask and the
				// same five queries as the first page.
				dialog.searchTask = new TaskListTask(dialog.getContext(), dialog.searchAdapter);
				dialog.searchTask.setLastTask(lastItem);
				dialog.searchTask.execute(dialog.dateQuery, dialog.nameQuery, dialog.codeQuery, dialog.cityQuery, dialog.phoneQuery);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// do nothing
	}
}
