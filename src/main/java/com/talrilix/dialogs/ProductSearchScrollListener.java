/*
 * Loads the next page of cities when the end of ProductSearchDialog2's list scrolls into view and
 * no loader is running.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Branch;
import com.talrilix.tasks.CityComboLoader;

final class ProductSearchScrollListener implements AbsListView.OnScrollListener {
	private ProductSearchDialog2 owner = null;

	ProductSearchScrollListener(ProductSearchDialog2 dialog) {
		owner = dialog;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With first row 20, 8 visible and 28 in total, 28 >= 28 marks the end as visible.
		boolean lastItem = firstVisibleItem + visibleItemCount >= totalItemCount;
		Branch emptyHolder = null;
		if (lastItem && this.owner.searchTask != null && !this.owner.searchTask.isRunning() && this.owner.resultAdapter.getCount() > 0) {
			emptyHolder = this.owner.resultAdapter.getLastItem();
			// Stops when the adapter has no last item or its getLoading flag is false, so paging
			// ends there.
			if (emptyHolder == null || !this.owner.resultAdapter.getLoading()) {
				return;
			}
			// continue loading after the last item already shown
			this.owner.searchTask = new CityComboLoader(this.owner.context, this.owner.resultAdapter);
			this.owner.searchTask.setLastItem(emptyHolder);
			this.owner.searchTask.execute(new String[]{this.owner.query});
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}
}
