/*
 * Requests the next page of FilterDialog results when the list is scrolled to its end. It passes
 * the last loaded item to a new OpenOrdersTask along with the dialog's current eight filter
 * fields.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.StoreTransfer2;
import com.talrilix.tasks.OpenOrdersTask;

final class FilterPagingScrollListener
    implements AbsListView.OnScrollListener {
    
    private FilterDialog dialog;
    
    FilterPagingScrollListener(FilterDialog dialog){
        this.dialog = dialog;
    }

    /**
     * For example, first visible 40, 10 visible and 50 total give 50 >= 50, so a page is requested
     * if the loader is idle, the adapter has rows and getEnabled is true. An empty list never
     * pages; only a reload fills it.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page after the last loaded item once the end of the list is visible
        if((firstVisibleItem + visibleItemCount >= totalItemCount) && dialog.loader != null && !dialog.loader.isRunning() && dialog.adapter.getCount() > 0) {
            StoreTransfer2 lastItem = dialog.adapter.getLast();
            
            if(lastItem != null && dialog.adapter.getEnabled()){
                // The adapter is not cleared here, so the rows already shown stay.
                dialog.loader = new OpenOrdersTask(dialog.getContext(), dialog.adapter);
                dialog.loader.setLastItem(lastItem);
                dialog.loader.execute(dialog.firstQuery, dialog.dateFilter, dialog.shopFilter, dialog.secondQuery, dialog.thirdQuery, dialog.shopCode, dialog.fourthQuery, dialog.fifthQuery);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

}
