/*
 * Cancel button of the filter picker: clears the search dialog's filter to null, then dismisses,
 * which reruns the search with no filter.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

final class CancelFilterListener implements DialogInterface.OnClickListener {

    private RecordSearchDialog owner;
    CancelFilterListener(RecordSearchDialog owner) { this.owner = owner; }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.filterValue = null;
        dialogInterface.dismiss();
    }
}
