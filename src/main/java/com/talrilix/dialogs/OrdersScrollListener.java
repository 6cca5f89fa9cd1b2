/*
 * Loads more orders into an OrdersDialog when the user scrolls to the end of its list, replacing
 * the dialog's loader with a new one filtered by the last loaded order.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.CustomerDocument;
import com.talrilix.tasks.SortedOrdersLoader;

final class OrdersScrollListener implements AbsListView.OnScrollListener {
	private OrdersDialog owner;

	OrdersScrollListener(OrdersDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True once the last visible row is the last row, for example 10 + 5 >= 15; an empty list
		// also passes (0 + 0 >= 0), hence the count check below.
		boolean setLoadingMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		if(setLoadingMore &&
				owner.ordersLoader != null && !owner.ordersLoader.isLoading() &&
				owner.ordersAdapter.getCount() > 0) {
			CustomerDocument lastItem = owner.ordersAdapter.getLastItem();
			if(lastItem != null && owner.ordersAdapter.isExpanded()) {
				owner.ordersLoader = new SortedOrdersLoader(owner.getContext(), owner.ordersAdapter, owner.ordersList);
				owner.ordersLoader.setFilter(lastItem);
				// Storing the new loader in the dialog lets the isLoading check block further
				// requests until this one finishes.
				owner.ordersLoader.execute(new String[] { "" + owner.mode });
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
