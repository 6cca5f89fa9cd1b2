/*
 * Handles ProductSearchDialog's sort spinner: position 0 selects BarKod and position 1 selects Nm.
 * If the key changes while no load is running, it first reapplies the dialog's saved options, if
 * any. It then clears the list and starts an ItemBalanceTask sorted by the new key with the
 * current filters. If a load is running, it puts the spinner back on the current key instead.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.tasks.ItemBalanceTask;

final class SortSpinnerListener
implements AdapterView.OnItemSelectedListener {

    private ProductSearchDialog owner = null;

    SortSpinnerListener(ProductSearchDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                           int position, long id) {
        // Positions other than 0 and 1 fall through and leave the key unchanged.
        switch(owner.sortSpinner.getSelectedItemPosition()) {
            case 0:
                    // Reloads only when the key changes and no load is running. loadTask must
                    // already be non-null. If a load is in progress, the key is kept and the
                    // spinner is set back to it, so the rows keep one order.
                    if(owner.sortKey.compareToIgnoreCase("BarKod")!=0 && owner.loadTask.isLoading()) {
                        // Nm maps to position 1 and any other key to 0. The selection event this
                        // causes finds the key unchanged, so neither branch runs and sortKey is
                        // only reassigned.
                        owner.sortSpinner.setSelection(owner.sortKey.equalsIgnoreCase("Nm") ? 1 : 0);
                        break;
                    }
                    if(owner.sortKey.compareToIgnoreCase("BarKod")!=0 && ! owner.loadTask.isLoading()) {
                        // sortKey is set before onResult so any load it starts already uses
                        // BarKod. For example, if the saved archive is true and the field is
                        // false, onResult copies the options and starts a load; the lines below
                        // then clear the list and start another one, replacing loadTask.
                        if(owner.savedArguments!=null) {
                            owner.sortKey ="BarKod";
                            owner.onResult(owner.savedArguments);
                        }

                        // The department, category and flags read below already include any values
                        // that onResult just copied.
                        owner.loadTask = new ItemBalanceTask(owner.getContext(), owner.adapter);
                        owner.adapter.clear();
                        owner.loadTask.execute("BarKod", owner.departmentKey, (owner.categoryId!=null? String.valueOf(owner.categoryId):null),
                                (owner.archive?"1":"0"),(owner.procurements? "1":"0"),
                                owner.searchText, (owner.balanceModel.length()>0? String.valueOf(owner.balanceModelId):""));
                        
                    }
                    owner.sortKey = "BarKod";
                    break;
            // Same steps as position 0, for the name key.
            case 1:
                    if (owner.sortKey.compareToIgnoreCase("Nm")!=0 && owner.loadTask.isLoading()) {
                        owner.sortSpinner.setSelection(owner.sortKey.equalsIgnoreCase("Nm") ? 1 : 0);
                        break;
                    }
                    if (owner.sortKey.compareToIgnoreCase("Nm")!=0 && !owner.loadTask.isLoading()) {
                        if(owner.savedArguments!=null) {
                            owner.sortKey="Nm";
                            owner.onResult(owner.savedArguments);
                        }
                        owner.loadTask = new ItemBalanceTask(owner.getContext(), owner.adapter);
                        owner.adapter.clear();
                        owner.loadTask.execute("Nm", owner.departmentKey, (owner.categoryId!=null? String.valueOf(owner.categoryId):null), (owner.archive?"1":"0"),(owner.procurements? "1":"0"),
                                owner.searchText,(owner.balanceModel.length()>0? String.valueOf(owner.balanceModelId):""));
                    }
                    owner.sortKey = "Nm";
                    break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {}
}
