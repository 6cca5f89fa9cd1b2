/*
 * Scroll listener for CompanyChooserDialog that checks whether the list end is visible while the
 * loader is idle and the adapter holds a last item.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.adapters.SimpleListAdapter;

final class ItemPickerScrollListener implements AbsListView.OnScrollListener {
	private CompanyChooserDialog owner;
	
	ItemPickerScrollListener(CompanyChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// E.g. first 20, visible 5, total 25 counts as the end.
		boolean last = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!last || owner.loader == null || owner.loader.isLoading() || owner.adapter.getCount() <= 0 || owner.adapter.getLastItem() == null) {
			return;
		}
		SimpleListAdapter currentAdapter = owner.adapter;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}	
}
