/*
 * Shows the error_request and error_server message dialog; DocumentSubmitTask queues it when the
 * submit reply is not valid JSON or lacks a field it reads with a throwing getter, such as Result
 * or Doc.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DocumentFailureRunnable implements Runnable {
    private DocumentSubmitTask task;

    DocumentFailureRunnable(final DocumentSubmitTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MessageDialog md = new MessageDialog(
                task.context,
                task.context.getString(R.string.error_request),
                task.context.getString(R.string.error_server
                ));

        md.show();
    }
}
