/*
 * Fetches the next page of documents after the adapter's last row when the end of the list is
 * visible. It uses the dialog's search key and all four query texts.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;
import com.talrilix.model.DocumentSummary;
import com.talrilix.tasks.DocListLoader3;

/**
 * Loads the next page once the end of the list becomes visible.
 */
final class SearchFilterScrollListener implements AbsListView.OnScrollListener {
	private SearchFilterDialog owner;
	
	SearchFilterScrollListener(SearchFilterDialog mow) {
		owner = mow;
	}
	@Override public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Rows 30 to 39 of 40 in view give 30 + 10 = 40 and trigger a load. No load starts if one
		// is running, none has started yet, or the list is empty.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (loadMore) {
			if (owner.loader == null || owner.loader.isLoading())
				return;
			if (owner.resultAdapter.getCount() == 0)
				return;
			DocumentSummary lastRow = owner.resultAdapter.getLastItem();
			if (lastRow == null)
				return;
			if (owner.resultAdapter.isActive()) {
				owner.loader = new DocListLoader3(owner.getContext(), owner.resultAdapter);
				owner.loader.setLastRow(lastRow);
				owner.loader.execute(owner.searchKey, owner.queryOne, owner.queryFour,
						owner.queryTwo, owner.queryThree);
			}
		}
	}
	@Override public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
