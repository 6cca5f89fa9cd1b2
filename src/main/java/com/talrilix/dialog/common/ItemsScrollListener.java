/*
 * Starts the next page load for ItemsDialog when the user scrolls to the bottom of its list,
 * reusing the dialog's adapter and replacing its loader.
 */
package com.talrilix.dialog.common;

import android.widget.AbsListView;

import com.talrilix.model.SaleLine;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.SaleItemListTask;

final class ItemsScrollListener implements AbsListView.OnScrollListener {

	private ItemsDialog dialog = null;

    ItemsScrollListener(ItemsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int total) {
		// Becomes true once the last visible row reaches the row count: first 40, visible 10 and
		// total 50 give 50 >= 50. An empty list also passes, but the count check below stops it.
		boolean loadMore = firstVisibleItem + visibleItemCount >= total;
		
		if (loadMore) {
			// Only one loader runs at a time. The next page continues after the adapter's last
			// item.
			if (dialog.loader != null && !dialog.loader.isRunning()) {
                if (dialog.adapter.getCount() > 0) {
                    SaleLine lastItem = dialog.adapter.getLastItem();
                    // Loads only while the adapter's isLoading reports true and a last item exists
                    // to continue from.
                    if (lastItem != null && dialog.adapter.isLoading()) {
                        dialog.loader = new SaleItemListTask(dialog.getContext(), dialog.adapter);
                        dialog.loader.setLastItem(lastItem);
                        dialog.loader.execute();
                    }
                }
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView v, int state) {
	}
}
