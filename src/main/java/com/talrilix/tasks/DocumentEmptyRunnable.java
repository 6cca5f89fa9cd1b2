package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * DocumentTask shows this when the getInfoForPrint response is null; parse failures use
 * DocumentErrorRunnable instead.
 */
final class DocumentEmptyRunnable implements Runnable {

    private DocumentTask task;

    DocumentEmptyRunnable(DocumentTask task) {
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
