/*
 * Reloads FilterDialog's order list when the from-date text changes. It stores the date with its
 * first two slash-separated parts swapped, empties shopFilter and the list, then starts a new
 * OpenOrdersTask with all eight filter fields.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.talrilix.tasks.OpenOrdersTask;

final class DateTextWatcher
    implements TextWatcher {
    
    private FilterDialog dialog;

    DateTextWatcher(FilterDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
        // shopFilter is emptied on every call, even when the date is unchanged and no reload
        // follows.
        dialog.shopFilter = "";
        
        // The trimmed stored value is compared with the trimmed new text; a null field always
        // counts as a change.
        if(dialog.dateFilter == null || dialog.dateFilter.trim().compareTo(s.toString().trim()) != 0){
            dialog.dateFilter = s.toString();

            // Empty text leaves dateFilter as "", so the load runs with no date. Otherwise the
            // text must hold at least three parts split by '/', and A/B/C is stored as B/A/C.
            if(dialog.dateFilter.length() > 0){
                String[] parts = s.toString().split("/");

                // swap the first two date parts
                dialog.dateFilter = parts[1] + "/" + parts[0] + "/" + parts[2];
                Log.w("atf",dialog.dateFilter);
            }

            dialog.adapter.clear();

            // Any running loader is cancelled and replaced, so only the newest task fills the
            // cleared adapter.
            if(dialog.loader == null){
                dialog.loader = new OpenOrdersTask(dialog.dateFromText.getContext(), dialog.adapter);
            }
            else {
                dialog.loader.cancel(true);

                dialog.loader = new OpenOrdersTask(dialog.dateFromText.getContext(), dialog.adapter);
            }
            dialog.loader.execute(dialog.firstQuery, dialog.dateFilter, dialog.shopFilter, dialog.secondQuery, dialog.thirdQuery, dialog.shopCode, dialog.fourthQuery, dialog.fifthQuery);
        }
    }

}
