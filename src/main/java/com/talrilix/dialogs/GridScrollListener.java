/*
 * Loads more contacts into a GridSearchDialog when its grid is scrolled to the end. It starts a
 * new PhoneBookLoader that continues after the adapter's last row, using the dialog's current
 * query, and stores it as the dialog's searchTask.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.widget.AbsListView;

import com.talrilix.model.Contact;
import com.talrilix.tasks.PhoneBookLoader;

final class GridScrollListener implements AbsListView.OnScrollListener {

	private GridSearchDialog owner;
	private Context context;
	
	GridScrollListener(final GridSearchDialog owner, final Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end is reached once the first visible position plus the visible count reaches the
		// item count; for example, 10 + 6 >= 16 items.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		// Skipping while the current task is loading, or while the adapter is empty, stops
		// repeated scroll events from starting duplicate page loads before the first page arrives.
		if (loadMore && this.owner.searchTask != null && !this.owner.searchTask.isLoading() && this.owner.adapter.getCount() > 0) {
			Contact lastRow = this.owner.adapter.getLastItem();
			if (lastRow != null && this.owner.adapter.isExpanded()) {
				this.owner.searchTask = new PhoneBookLoader(this.context,
						this.owner.adapter);
				this.owner.searchTask.setLastRow(lastRow);
				this.owner.searchTask.execute(this.owner.query);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
