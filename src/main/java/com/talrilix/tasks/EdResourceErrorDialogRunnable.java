package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * DocumentTask shows this when the getInfoForPrint response is null; parse failures use
 * EdErrorDialogRunnable instead.
 */
final class EdResourceErrorDialogRunnable implements Runnable {

    private DocumentTask task;

    EdResourceErrorDialogRunnable(DocumentTask task) {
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
