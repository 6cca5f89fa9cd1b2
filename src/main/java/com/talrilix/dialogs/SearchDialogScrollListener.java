/*
 * Fetches the next page of branches once the end of SearchDialog's list is visible and no loader
 * is running.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.tasks.CustomerComboLoader;
import com.shared.data.model.ComboItem;

final class SearchDialogScrollListener implements AbsListView.OnScrollListener {
	private SearchDialog owner = null;

	SearchDialogScrollListener(SearchDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first row 30, 10 visible and 40 in total gives 40 >= 40, so the end is
		// showing.
		boolean lastItem = firstVisibleItem + visibleItemCount >= totalItemCount;
		ComboItem emptyHolder = null;
		if (lastItem && this.owner.searchTask != null && !this.owner.searchTask.isRunning() && this.owner.resultAdapter.getCount() > 0) {
			emptyHolder = this.owner.resultAdapter.getLastItem();
			// If the adapter has no last item or its getLoading flag is cleared, no further page
			// is requested.
			if (emptyHolder == null || !this.owner.resultAdapter.getLoading()) {
				return;
			}
			// continue loading after the last item already shown
			this.owner.searchTask = new CustomerComboLoader(this.owner.context, this.owner.resultAdapter);
			this.owner.searchTask.setLastItem(emptyHolder);
			this.owner.searchTask.execute(new String[]{this.owner.query});
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}
}
