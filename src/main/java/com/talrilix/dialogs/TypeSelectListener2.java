/*
 * Copies the type spinner's choice into ItemEditDialog's typeView; onShow installs this listener
 * when the type list was already cached.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.prefs.UniRequest;

final class TypeSelectListener2 implements AdapterView.OnItemSelectedListener {
    private ItemEditDialog dia = null;

    TypeSelectListener2(ItemEditDialog owner) {
        dia = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view,
                                     int index, long id) {
        // Position 0 is the extra leading entry and clears the view. Position n shows the
        // getTypeName of UniRequest.types entry n-1, so position 1 shows the first type.
        if (index == 0) {
            dia.typeView.setText("");
        } else
            dia.typeView.setText(UniRequest.types.get(index - 1).getTypeName());

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
