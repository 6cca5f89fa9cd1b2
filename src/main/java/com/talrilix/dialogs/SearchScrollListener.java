/*
 * Loads the next page of store search results when the list is scrolled to its end. It starts an
 * SpkLoader that continues after the adapter's last row, using the current query, and stores it as
 * the dialog's searchTask.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.BarcodeRecord;
import com.talrilix.tasks.SpkLoader;

final class SearchScrollListener implements AbsListView.OnScrollListener {
	
	private StoreSearchDialog owner = null;
	
	SearchScrollListener(final StoreSearchDialog owner) {
		super();
		this.owner = owner;
	}

	
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// For example, a first visible position of 20 with 8 rows visible reaches 28 items, which
		// counts as the end.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		// Skipping while the current task is loading, or while the adapter is empty, stops
		// repeated scroll events from starting duplicate page loads.
		if (loadMore && this.owner.searchTask != null && !this.owner.searchTask.isLoading() && this.owner.adapter.getCount() > 0) {
			BarcodeRecord lastRow = this.owner.adapter.getLastItem();
			if (lastRow != null && this.owner.adapter.isExpanded()) {
				this.owner.searchTask = new SpkLoader(this.owner.context,this.owner.adapter);
				this.owner.searchTask.setLastRow(lastRow);
				this.owner.searchTask.execute(this.owner.query);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
