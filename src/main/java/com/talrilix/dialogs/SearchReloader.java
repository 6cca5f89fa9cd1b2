/*
 * Restarts ProductSearchDialog's ItemBalanceTask from an empty list, using the dialog's current
 * sort key, filters and search text. The dialog posts it one second after search input.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ItemBalanceTask;

final class SearchReloader
implements Runnable {

    private ProductSearchDialog owner = null;

    SearchReloader(ProductSearchDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void run() {
        if (owner.loadTask != null) {
            owner.loadTask.cancel(true);
        }
        owner.adapter.clear();
        owner.loadTask = new ItemBalanceTask(owner.context, owner.adapter);
        // The category is sent as null when unset, and the model id only when a model name is set.
        owner.loadTask.execute(owner.sortKey, owner.departmentKey, (owner.categoryId!=null? String.valueOf(owner.categoryId):null), (owner.archive? "1":"0"), (owner.procurements? "1":"0"),
                owner.searchText, (owner.balanceModel.length()>0? String.valueOf(owner.balanceModelId):""));
    }
}
