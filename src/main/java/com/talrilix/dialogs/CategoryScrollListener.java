/*
 * Pages the category list. When scrolling reaches the last row and the current category load is
 * not loading, it starts another category load with the same query against the same adapter.
 * Nothing happens before the first load exists, on an empty list, or while the adapter reports
 * itself disabled.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.CodeName2;
import com.talrilix.tasks.DepTableLoader;

final class CategoryScrollListener implements AbsListView.OnScrollListener {

	private SearchDialog2 dialog = null;

	CategoryScrollListener(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onScroll(AbsListView view, int visibleItem, int visibleCount,
			int totalItemCount) {

		// Worked example: first visible 40 plus 10 visible gives 50, which is at least 50 total,
		// so the bottom is reached.
		boolean loadMore = visibleItem + visibleCount >= totalItemCount;

		if (loadMore && dialog.categoryTask != null) {
			if (!dialog.categoryTask.isLoading()) {
				if (dialog.categoryAdapter.getCount() > 0) {
					CodeName2 lastElem = (CodeName2) dialog.categoryAdapter
							.getLast();
					if (lastElem != null && dialog.categoryAdapter.getEnabled()) {
						dialog.categoryTask = new DepTableLoader(
								dialog.getContext(), dialog.categoryAdapter);
						dialog.categoryTask.execute(new String[] {
								dialog.categoryQuery });
					}
				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
