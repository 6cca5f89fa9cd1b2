package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Customer2;
import com.talrilix.tasks.SerialSearchTask;

/*
 * Class created to detect scroll on the ListView
 * We need to detect scroll end to trigger the loader on user demand
 */
final class SerialScrollListener implements AbsListView.OnScrollListener{
	
	private SerialSearchDialog dialog = null;
	
	SerialScrollListener(SerialSearchDialog dialog) {
		this.dialog = dialog;
	}
	/*
	 * When the end of the listview is reached and no loader is running,
	 * the next batch is loaded starting after the last item of the adapter.
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is true when the last row is visible, e.g. 10 first + 8 visible >= 18 total. On an
		// empty list it is always true, hence the count check below.
		boolean loadMore  = firstVisibleItem + visibleItemCount >= totalItemCount;
		if(loadMore){
			// onScroll fires often. No page is loaded before onShow sets a loader, or while one is
			// still running.
			if(dialog.loader==null || dialog.loader.isLoading() || dialog.adapter.getCount()<1) { return; }
			Customer2 item = dialog.adapter.getLastItem();
			if(item==null) { return; }
			if(!dialog.adapter.canLoadMore()) { return; }
			dialog.loader = new SerialSearchTask(dialog.context, dialog.adapter);
			dialog.loader.setLastItem(item);
			// The next page starts after the last item and keeps the query and all three filters
			// in the same order.
			dialog.loader.execute(dialog.query, dialog.serialItem, dialog.phoneNumber, dialog.openDate);
		}
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
