/*
 * Reports to its BaseListDialog each time the list's last row comes into view at a new total
 * length.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Notifies the dialog once the list has been scrolled to a new end.
 */
final class BaseListDialogScrollListener implements AbsListView.OnScrollListener {
	private BaseListDialog owner;
	private int lastReportedEnd;
	BaseListDialogScrollListener(BaseListDialog dialog) {
		owner = dialog;
		lastReportedEnd = 0;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		int listTop = firstVisibleItem + visibleItemCount;
		// With 20 rows, reaching the end calls onListReady once and stores 20. Later scroll events
		// at the end are ignored until the list grows, for example to 40.
		if (listTop == totalItemCount && lastReportedEnd != listTop) {
			ListView list = owner.listView;
			owner.listView.getAdapter();
			owner.onListReady(list);
			lastReportedEnd = listTop;
		}
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
