/*
 * Steps the edit dialog forward one row in its TextListAdapter2 and reloads the record found
 * there; at the last row it shows a message and stays put.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;

import com.talrilix.adapters.TextListAdapter2;
import com.talrilix.model.Article;

final class NextEditRecordListener implements View.OnClickListener {

    private RecordEditDialog2 dialog;
    private TextListAdapter2 adapter;
    private Context context;
    NextEditRecordListener(RecordEditDialog2 dialog, TextListAdapter2 adapter, Context context) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int count = adapter.getCount();
        // Stops at the last index: with 5 rows, position 4 meets 4 >= 4 and only the message
        // appears; an empty adapter also stops here.
        if (dialog.position >= count - 1) {
            new MessageDialog(context, "No more records.", "Message").show();
        } else {
            dialog.position++;
            dialog.loadRecord((Article) adapter.getItem(dialog.position));
        }
    }
}
