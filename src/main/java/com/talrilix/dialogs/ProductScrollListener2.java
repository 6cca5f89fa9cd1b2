/*
 * Pages the product list when scrolling reaches the bottom. If the current product load has
 * stopped running, a category is selected, the list is non-empty and the adapter is enabled, it
 * starts another product load with the same query and category code against the same adapter. This
 * pager tests isRunning, while the category pager tests isLoading.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.tasks.GroupListTask;

final class ProductScrollListener2 implements AbsListView.OnScrollListener {

	private SearchDialog2 dialog = null;

	ProductScrollListener2(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Worked example: first visible 0 plus 8 visible equals 8 total, so a list that fits on
		// screen counts as reaching the bottom.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		if (loadMore && dialog.productTask != null) {
			if (!dialog.productTask.isRunning()) {
				if (dialog.selectedCategory != null
						&& dialog.productAdapter.getCount() > 0) {
					Object lastElem = dialog.productAdapter
							.getLast();
					if (lastElem != null && dialog.productAdapter.getEnabled()) {
						dialog.productTask = new GroupListTask(
								dialog.getContext(), dialog.productAdapter);
						dialog.productTask.execute(new String[] {
								dialog.productQuery,
								dialog.selectedCategory.getCode() });
					}
				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
