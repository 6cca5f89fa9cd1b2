/*
 * Starts the next SalesInfoTask page when the end of ItemListDialog's list comes into view.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.tasks.SalesInfoTask;
import com.talrilix.prefs.UniRequest;

final class ItemListScrollListener implements AbsListView.OnScrollListener {
	private ItemListDialog owner = null;

	ItemListScrollListener(ItemListDialog boxDialog) {
		owner = boxDialog;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True once the last row shows: first row 10, 5 visible and 15 in total gives 15 >= 15.
		boolean lastItem = firstVisibleItem + visibleItemCount >= totalItemCount;
		// load the next page once the end of the list becomes visible
		if (lastItem && this.owner.loader != null && !this.owner.loader.isLoading() && this.owner.adapter.getCount() > 0) {
			// Another page loads only while the adapter has a last item and its getLoading flag is
			// set; later pages pass the current customer's code.
			if (this.owner.adapter.getLastItem() != null && this.owner.adapter.getLoading()) {
				this.owner.loader = new SalesInfoTask(this.owner.getContext(), this.owner.adapter);
				this.owner.loader.execute(new String[]{UniRequest.customer.getCode()});
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}
}
