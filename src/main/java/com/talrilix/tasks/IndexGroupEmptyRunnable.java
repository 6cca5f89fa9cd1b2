/*
 * Shows, through the loader's context, a dialog with the no-items message and the generic error
 * title; nothing else is changed.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class IndexGroupEmptyRunnable implements Runnable {

    private IndexGroupLoader task;

    IndexGroupEmptyRunnable(IndexGroupLoader task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog(task.context, task.context
                .getResources().getString(R.string.no_items_retrieved),
                task.context.getString(R.string.error_title));
        dialog.show();
    }

}
