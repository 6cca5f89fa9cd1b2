/*
 * Reacts to ProductListDialog's sort spinner, where position 0 means sort key BarKod and position
 * 1 means Nm. If the key changes while no load is running, it clears the list and starts a new
 * ProductListTask with the new key and the dialog's current filters. If a load is running, the
 * change is refused and the spinner is set back to the stored key.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.tasks.ProductListTask;

final class ListSortListener
implements AdapterView.OnItemSelectedListener {

    private ProductListDialog  owner = null;

    ListSortListener(ProductListDialog dialog) {
       owner = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                           int position, long id) {
        // The position is read from the spinner itself; any position other than 0 or 1 changes
        // nothing.
        switch(owner.sortSpinner.getSelectedItemPosition()) {
            case 0: 
                    // Reloads only on a real key change while idle. If a load is running, the key
                    // is kept and the spinner is set back to it, so the rows keep one order.
                    if(owner.sortKey.compareToIgnoreCase("BarKod")!=0 && owner.loadTask.isLoading()) {
                        // Nm maps back to position 1 and any other key to 0. The selection event
                        // this causes finds the key unchanged, so neither branch runs and sortKey
                        // is only reassigned.
                        owner.sortSpinner.setSelection(owner.sortKey.equalsIgnoreCase("Nm") ? 1 : 0);
                        break;
                    }
                    if(owner.sortKey.compareToIgnoreCase("BarKod")!=0 && ! owner.loadTask.isLoading()) {
                        // loadTask must be non-null here, since isLoading() was already called on
                        // it; onShow sets it before the spinner is wired.
                        owner.loadTask = new ProductListTask(owner.getContext(), owner.adapter);

                        owner.adapter.clear();
                        owner.loadTask.execute("BarKod", owner.departmentKey, (owner.categoryId!=null? String.valueOf(owner.categoryId):null),
                            (owner.archive ? "1" : "0"),(owner.procurements ? "1" : "0"),
                            owner.searchText,(owner.balanceModel.length()>0? String.valueOf(owner.balanceModelId):""));
                    }
                    // This line is also reached when the key did not change, so the stored key
                    // ends up matching the chosen position.
                    owner.sortKey = "BarKod";
                    break;
            // Same steps as position 0, for name order.
            case 1: 
                    if (owner.sortKey.compareToIgnoreCase("Nm")!=0 && owner.loadTask.isLoading()) {
                        owner.sortSpinner.setSelection(owner.sortKey.equalsIgnoreCase("Nm") ? 1 : 0);
                        break;
                    }
                    if (owner.sortKey.compareToIgnoreCase("Nm")!=0 && !owner.loadTask.isLoading()) {
                        owner.loadTask = new ProductListTask(owner.getContext(), owner.adapter);
                        owner.adapter.clear();
                        owner.loadTask.execute("Nm", owner.departmentKey, (owner.categoryId!=null? String.valueOf(owner.categoryId):null),
                                (owner.archive?"1":"0"),(owner.procurements? "1":"0"),
                                owner.searchText,(owner.balanceModel.length()>0? String.valueOf(owner.balanceModelId):""));
                    }
                    owner.sortKey = "Nm";
                    break;
        }
    }
        
    @Override
    public void onNothingSelected(AdapterView<?> arg0) { }
}
