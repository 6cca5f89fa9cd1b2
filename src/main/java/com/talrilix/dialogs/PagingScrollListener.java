/*
 * Fetches another CountsListTask page for ListSearchDialog when its list is scrolled to the end,
 * the loader is idle, the adapter has rows and getEnabled is true.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.tasks.CountsListTask;

final class PagingScrollListener
    implements AbsListView.OnScrollListener {
    
    private ListSearchDialog dialog;
    
    PagingScrollListener(ListSearchDialog dialog){
        this.dialog = dialog;
    }

    /**
     * For example, first visible 20, 5 visible and 25 total meet the end test. The new task gets
     * the same six arguments as onShow; unlike FilterPagingScrollListener it passes no last item,
     * and the adapter is not cleared.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list is visible
        if((firstVisibleItem + visibleItemCount >= totalItemCount) && dialog.loader != null && !dialog.loader.isRunning() && dialog.adapter.getCount() > 0) {
            if(dialog.adapter.getLast() != null && dialog.adapter.getEnabled()){
                dialog.loader = new CountsListTask(dialog.getContext(), dialog.adapter);
                dialog.loader.execute(dialog.firstQuery, dialog.fifthQuery, dialog.secondQuery, dialog.thirdQuery, dialog.fourthQuery, null);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

}
