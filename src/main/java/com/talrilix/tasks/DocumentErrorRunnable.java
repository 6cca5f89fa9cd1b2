/*
 * Shows an error dialog with the transaction-unavailable message when DocumentTask cannot parse a
 * document response; the dialog is built from the task's context.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DocumentErrorRunnable implements Runnable {

    private DocumentTask task;

    DocumentErrorRunnable(DocumentTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog(task.context, task.context
                .getString(R.string.transaction_unavailable),
                task.context.getString(R.string.error_title_index_transactions));
        dialog.show();
    }

}
