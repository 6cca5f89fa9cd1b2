/*
 * Loads further results when the list is scrolled to its end. The new SpkListTask continues from
 * the adapter's last BarcodeRecord using the current query, and it becomes the panel's searchTask.
 */
package com.talrilix.panels;

import android.widget.AbsListView;

import com.talrilix.model.BarcodeRecord;
import com.talrilix.tasks.SpkListTask;

final class SearchScrollListener implements AbsListView.OnScrollListener {
    private SearchPanel2 panel;

    SearchScrollListener(SearchPanel2 searchPanel) {
        this.panel = searchPanel;
    }

    @Override
    public final void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True once the last row is visible. For example, 10 + 8 >= 18 when the first visible row
        // is 10, 8 rows are visible and 18 exist.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        // Skipped while a task is loading or the adapter is empty, so repeated scroll callbacks do
        // not start a load while one runs.
        if (loadMore && this.panel.searchTask != null && !this.panel.searchTask.isLoading() && this.panel.resultsAdapter.getCount() > 0) {
            BarcodeRecord item = this.panel.resultsAdapter.getLastItem();
            if (item != null && this.panel.resultsAdapter.isActive()) {
                this.panel.searchTask = new SpkListTask(this.panel.context, this.panel.resultsAdapter);
                this.panel.searchTask.setLastSpk(item);
                this.panel.searchTask.execute(this.panel.query);
            }
        }
    }
}
