/*
 * Loads the next page of balance models once the list is scrolled to its end, by replacing the
 * owning dialog's ModelBalanceTask with one that starts after the last StockGroup already loaded.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.StockGroup;
import com.talrilix.tasks.ModelBalanceTask;

final class BalanceScrollListener
implements AbsListView.OnScrollListener {
    
    private BalanceModelDialog owner = null;

    BalanceScrollListener(BalanceModelDialog dialog) {
       owner = dialog;
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       // load the next page once the end of the list is visible
       boolean loadMore = 
           (firstVisibleItem + visibleItemCount) >= totalItemCount;
       if(loadMore) {
           // A page starts only if a first load exists, none is running, the list has rows and
           // getFlag() is true. For example, first visible 10 plus 5 visible against 15 in total
           // gives 15 >= 15, so a page is due.
           if(owner.loadTask!=null && !owner.loadTask.isLoading() && owner.adapter.getCount()>0) {
               StockGroup item = owner.adapter.getLast();
               if(item!=null  && owner.adapter.getFlag()) {
                   owner.loadTask = new ModelBalanceTask(owner.getContext(),owner.adapter);
                   owner.loadTask.setModel(item);
                   owner.loadTask.execute( owner.filterText, owner.searchText );
               }
           }
       }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
