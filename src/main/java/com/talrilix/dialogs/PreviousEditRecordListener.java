/*
 * Steps the edit dialog back one row in its TextListAdapter2 and reloads that record, showing a
 * message instead when it is already at the first row.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;

import com.talrilix.adapters.TextListAdapter2;
import com.talrilix.model.Article;

final class PreviousEditRecordListener implements View.OnClickListener {

    private RecordEditDialog2 dialog;
    private TextListAdapter2 adapter;
    private Context context;

    PreviousEditRecordListener(RecordEditDialog2 dialog, Context context, TextListAdapter2 adapter) {
        this.dialog = dialog;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Only position 0 is caught; from position 3 the dialog moves to 2 and loadRecord fetches
        // that row's details.
        if (dialog.position == 0) {
            new MessageDialog(context, "No more records.", "Message").show();
        } else {
            dialog.position--;
            dialog.loadRecord((Article) adapter.getItem(dialog.position));
        }
    }
}
