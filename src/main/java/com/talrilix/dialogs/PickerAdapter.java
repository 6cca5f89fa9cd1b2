/*
 * An array adapter whose row text is each item's EmptyHolder name, taken from the list given to
 * the constructor.
 */
package com.talrilix.dialogs;

import android.content.Context;

import com.talrilix.adapters.BaseArrayAdapter;
import com.talrilix.model.EmptyHolder;

import java.util.List;

final class PickerAdapter
    extends BaseArrayAdapter {
    

    
    PickerAdapter(LoadResultCallback callback, Context context, List objects){
        super(context, objects);
    }

    /**
     * Every item must be an EmptyHolder; any other type fails the cast with ClassCastException.
     */
    @Override
    protected final String getItemText(Object item) {
        EmptyHolder holder = (EmptyHolder)item;
        
        return holder.getName();
    }

}
