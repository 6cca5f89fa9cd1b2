/*
 * Loads the next page of ProductSearchDialog once its list is scrolled to the end, by starting an
 * ItemBalanceTask after the last loaded Product. If the dialog was opened with saved options, it
 * first copies them into the dialog's filter fields whenever they differ. As a result, next pages
 * follow the saved archive, procurements and balance model values.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.Product;
import com.talrilix.tasks.ItemBalanceTask;

final class ProductScrollListener
implements AbsListView.OnScrollListener {

    private ProductSearchDialog owner = null;

    ProductScrollListener(ProductSearchDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list is visible
        boolean loadMore = (
            (firstVisibleItem+visibleItemCount) >= totalItemCount
          );
       if(loadMore) {
           // A page starts only if a first load exists, none is running and the list has rows, and
           // the adapter's getFlag() must also be true.
           if(owner.loadTask!=null && !owner.loadTask.isLoading() && owner.adapter.getCount()>0) {
               Product item = owner.adapter.getLast();
               if(item!=null  && owner.adapter.getFlag()) {
                   // With saved options that differ from the current filter, the saved values
                   // are copied into the fields first.
                   if(owner.savedArguments!=null)
                   {
                       // For example, if the saved archive is true and the field is false, all
                       // four fields, including balance_model_id, are overwritten from the map
                       // before the request is built. The casts unbox, so the map must hold
                       // non-null Boolean and Long values.
                       if(!(
                           (owner.archive == (Boolean)owner.savedArguments.get("archive")) &&
                           (owner.procurements == (Boolean)owner.savedArguments.get("procurements")) &&
                           (owner.balanceModel.equals((String)owner.savedArguments.get("balance_model")))
                         ))
                       {
                        owner.archive = (Boolean)owner.savedArguments.get("archive");
                        owner.procurements = (Boolean)owner.savedArguments.get("procurements");
                        owner.balanceModel = (String)owner.savedArguments.get("balance_model");
                        owner.balanceModelId = (Long)(owner.savedArguments.get("balance_model_id"));
                       }
                   }
                   owner.loadTask = new ItemBalanceTask(owner.context, owner.adapter);
                   owner.loadTask.setLastItem(item);
                   // Same seven-argument order as full reloads; the model id is sent only with a
                   // non-empty model name.
                   owner.loadTask.execute( owner.sortKey, owner.departmentKey, (owner.categoryId!=null? String.valueOf(owner.categoryId):null),
                       (owner.archive?"1":"0"),(owner.procurements? "1":"0"),
                       owner.searchText,(owner.balanceModel.length()>0? String.valueOf(owner.balanceModelId):""));
               }
           }
       }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
