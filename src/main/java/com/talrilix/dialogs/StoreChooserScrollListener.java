/*
 * Asks StoreListTask for the stores after the adapter's last entry whenever the end of the list is
 * visible, using the dialog's current query.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;
import com.talrilix.model.NamedEntry;
import com.talrilix.tasks.StoreListTask;

/**
 * Loads the next page once the end of the list becomes visible.
 */
final class StoreChooserScrollListener implements AbsListView.OnScrollListener {
	private StoreChooserDialog owner;
	
	StoreChooserScrollListener(StoreChooserDialog mow) {
		owner = mow;
	}
	@Override public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With rows 0 to 9 of 10 in view, 0 + 10 = 10 reaches the total. Nothing loads while a
		// task runs, before the first task exists, or with an empty list.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (loadMore) {
			if (owner.loader == null || owner.loader.isLoading())
				return;
			if (owner.adapter.getCount() == 0)
				return;
			NamedEntry lastRow = owner.adapter.getLastItem();
			if (lastRow == null)
				return;
			if (owner.adapter.isActive()) {
				owner.loader = new StoreListTask(owner.context, owner.adapter);
				owner.loader.setLastStore(lastRow);
				owner.loader.execute(owner.query);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
