/*
 * Loads the next page into OptionDialog's adapter when the grid's end comes into view and no load
 * is running, continuing after the adapter's last item with the owner's current search arguments.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.OrderItem;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DocListLoader2;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
	private OptionDialog owner;

	ScrollLoadListener(OptionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// E.g. first 10, visible 6, total 16 gives 16 >= 16, so the end is in view.
		boolean last = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!last || owner.loader == null || owner.loader.isLoading()) {
			return;
		}
		int count = owner.adapter.getCount();
		if (count > 0) {
			OrderItem lastItem = owner.adapter.getLastItem();
			// Paging needs a last item and selection enabled; the new loader starts after that
			// item and leaves the list uncleared.
			if (lastItem != null && owner.adapter.isSelectionEnabled()) {
				owner.loader = new DocListLoader2(owner.getContext(), owner.adapter, UniRequest.params);
				owner.loader.setLastDoc(lastItem);
				owner.loader.execute(new String[] { owner.searchType, owner.categoryCode,
						String.valueOf(owner.categoryId), owner.subcategoryCode, owner.query, owner.barcodeFilter, owner.sortOrder, owner.stockFlag });
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
}
