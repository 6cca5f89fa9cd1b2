/*
 * Asks StatusHzmLoader for the page after the adapter's last row whenever the end of the list is
 * visible, reusing the dialog's current query.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;
import com.talrilix.model.Status;
import com.talrilix.tasks.StatusHzmLoader;

/**
 * Loads the next page once the end of the list becomes visible.
 */
final class FilterScrollListener implements AbsListView.OnScrollListener {
	private FilterDialog2 owner;
	
	FilterScrollListener(FilterDialog2 mow) {
		owner = mow;
	}
	@Override public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With rows 10 to 17 of 18 in view, 10 + 8 = 18 reaches the total. No new load starts
		// while one is running, before the first load exists, or while the adapter is empty.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (loadMore) {
			if (owner.loader == null || owner.loader.isLoading())
				return;
			if (owner.adapter.getCount() == 0)
				return;
			Status lastRow = owner.adapter.getLastItem();
			if (lastRow == null)
				return;
			if (owner.adapter.isActive()) {
				owner.loader = new StatusHzmLoader(owner.context, owner.adapter);
				owner.loader.setLastRow(lastRow);
				owner.loader.execute(owner.query);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
