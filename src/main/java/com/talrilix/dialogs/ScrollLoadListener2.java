/*
 * Loads more rows into SearchDialog4's list when the user scrolls to its end, appending to the
 * adapter instead of clearing it, and handing the current last row to the task as its starting
 * point.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Document;
import com.talrilix.tasks.ItemListTask;

/**
 * טוען נתונים כאשר מגיעים לגלילה מקצה הרשימה
 */
final class ScrollLoadListener2 implements AbsListView.OnScrollListener {

	private SearchDialog4 owner;

	ScrollLoadListener2(SearchDialog4 owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True once the last visible row reaches the end, e.g. first 10 plus 8 visible against 18
		// rows; an empty list also gives 0 >= 0, which the count check below stops.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (loadMore) {
			if (owner.loadTask != null && !owner.loadTask.isRunning()) {
				if (owner.adapter.getCount() > 0) {
					Document last = owner.adapter.getLastItem();
					if (last != null && owner.adapter.isLoading()) {
						owner.loadTask = new ItemListTask(owner.getContext(), owner.adapter);
						owner.loadTask.setLastItem(last);
						owner.loadTask.execute(new String[] { owner.nameQuery, owner.textQuery, owner.codeQuery,
								owner.brandQuery });
					}
				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
