/*
 * Handles a tap on a filter choice: it reads the tapped entry by index from the shared filterItems
 * array, stores it as the search dialog's filter value and shows it in a short toast.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

final class FilterItemClickListener implements DialogInterface.OnClickListener {

    private RecordSearchDialog owner;
    FilterItemClickListener(RecordSearchDialog owner) { this.owner = owner; }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.filterValue = (String) RecordSearchDialog.filterItems[i];
        Toast.makeText(owner.context, owner.filterValue, Toast.LENGTH_SHORT).show();
    }
}
