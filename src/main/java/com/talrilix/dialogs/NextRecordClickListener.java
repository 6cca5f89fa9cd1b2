/*
 * Moves the EntryFormDialog forward one row of its ContactListAdapter, using the dialog's
 * entryType field as the row index, and loads the Article at that row.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;

import com.talrilix.adapters.ContactListAdapter;
import com.talrilix.model.Article;

final class NextRecordClickListener implements View.OnClickListener {

    private ContactListAdapter adapter;
    private EntryFormDialog recordDialog;
    private Context context;
    NextRecordClickListener(EntryFormDialog dialog, ContactListAdapter adp, Context context) { this.recordDialog = dialog; this.adapter = adp; this.context = context; }

    @Override
    public final void onClick(View view) {
        int count = adapter.getCount();
        // With 3 rows, entryType 2 meets 2 >= 2, so only the message is shown and entryType stays
        // unchanged.
        if (recordDialog.entryType >= count - 1) {
            new MessageDialog(context, "No more records.", "Message").show();
        } else {
            recordDialog.entryType++;
            recordDialog.loadItem((Article) adapter.getItem(recordDialog.entryType));
        }
    }
}
