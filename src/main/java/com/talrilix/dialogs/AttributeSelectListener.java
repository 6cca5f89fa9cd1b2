/*
 * Copies the attribute spinner's choice into ItemEditDialog's attributeView; onShow installs this
 * listener when the attribute list was already cached in UniRequest.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.prefs.UniRequest;

final class AttributeSelectListener implements AdapterView.OnItemSelectedListener {
    private ItemEditDialog dia = null;

    AttributeSelectListener(ItemEditDialog owner) {
        dia = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view,
                                     int index, long id) {
        // Position 0 is the extra leading entry and clears the view. Position n names
        // UniRequest.attributes entry n-1, so position 2 shows the second attribute.
        if (index == 0) {
            dia.attributeView.setText("");
        } else
            dia.attributeView.setText(UniRequest.attributes.get(index - 1).getName());

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
