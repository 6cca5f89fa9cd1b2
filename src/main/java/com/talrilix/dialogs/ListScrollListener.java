/*
 * Fetches the next page of products for ProductListDialog once its list reaches the end. It starts
 * a ProductListTask after the last loaded Product, with the same seven arguments the dialog uses
 * for full reloads.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Product;
import com.talrilix.tasks.ProductListTask;

final class ListScrollListener
implements AbsListView.OnScrollListener {
    
    private ProductListDialog  owner = null;

    ListScrollListener(ProductListDialog dialog) {
       owner = dialog;
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       // load the next page once the end of the list is visible
       boolean loadMore = 
           (firstVisibleItem + visibleItemCount) >= totalItemCount;
       if(loadMore) {
           // No page starts before the first load, while a load is running, or on an empty list,
           // and the adapter's getFlag() must also be true.
           if(owner.loadTask!=null && !owner.loadTask.isLoading() && owner.adapter.getCount()>0) {
               Product item = owner.adapter.getLast();
               if(item!=null  && owner.adapter.getFlag()) {
                   owner.loadTask = new ProductListTask(owner.context, owner.adapter);
                   owner.loadTask.setLastItem(item);
                   // Arguments in order: sort key, department, category or null, archive and
                   // procurements as "1" or "0", search text, and the model id (or an empty string
                   // when no model name is set).
                   owner.loadTask.execute( owner.sortKey, owner.departmentKey, (owner.categoryId!=null? String.valueOf(owner.categoryId):null),
                       (owner.archive ? "1":"0"), (owner.procurements ? "1":"0"),
                       owner.searchText,(owner.balanceModel.length()>0? String.valueOf(owner.balanceModelId):""));
               }
           }
       }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
