/*
 * Moves the EntryFormDialog back one row of its ContactListAdapter, treating the dialog's
 * entryType field as the row index, and loads the Article stored at that row.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;

import com.talrilix.adapters.ContactListAdapter;
import com.talrilix.model.Article;

final class PreviousRecordClickListener implements View.OnClickListener {

    private EntryFormDialog recordDialog;
    private ContactListAdapter adapter;
    private Context context;

    PreviousRecordClickListener(EntryFormDialog dialog, Context context, ContactListAdapter adp) {
        recordDialog = dialog;
        this.context = context;
        adapter = adp;
    }

    @Override
    public final void onClick(View view) {
        // At index 0 the message is shown and nothing moves; from index 2 the form loads row 1.
        if (recordDialog.entryType == 0) {
            new MessageDialog(context, "No more records.", "Message").show();
        } else {
            recordDialog.entryType--;
            recordDialog.loadItem((Article) adapter.getItem(recordDialog.entryType));
        }
    }
}
