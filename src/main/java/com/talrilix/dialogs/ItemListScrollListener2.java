package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.tasks.TargetPerformanceTask;

/**
 * Starts the next page load when the list is scrolled to its end.
 */
final class ItemListScrollListener2 implements AbsListView.OnScrollListener {
	// dialog this scroll listener belongs to
	private ItemListDialog2 dialog = null;

	ItemListScrollListener2(final ItemListDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// check whether we have scrolled to bottom of list and start a new load task if there is no task already loading
		if (firstVisibleItem + visibleItemCount >= totalItemCount && dialog.loadTask != null && !dialog.loadTask.isLoading() && dialog.adapter.getCount() > 0) {
			// check last item in list and start new task
			if (dialog.adapter.getLastItem() != null && dialog.adapter.isActive()) {
				// Reached only at the bottom, with no load running, a non-empty active adapter and
				// a last item. A null loadTask, before the first show, blocks paging.
				dialog.loadTask = new TargetPerformanceTask(dialog.getContext(), dialog.adapter);
				// Later pages send the same request as the first load.
				dialog.loadTask.execute();
			}
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// do nothing
	}
}
