/*
 * Copies the status spinner's choice into ItemEditDialog's statusView; onShow installs this
 * listener when the status list was already cached.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.prefs.UniRequest;

final class StatusSelectListener implements AdapterView.OnItemSelectedListener {
    private ItemEditDialog dia = null;

    StatusSelectListener(ItemEditDialog owner) {
        dia = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view,
                                     int index, long id) {
        // Position 0 is the extra leading entry and clears the view. Position n names
        // UniRequest.statuses entry n-1, so position 1 shows the first status.
        if (index == 0) {
            dia.statusView.setText("");
        } else
            dia.statusView.setText(UniRequest.statuses.get(index - 1).getName());

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
