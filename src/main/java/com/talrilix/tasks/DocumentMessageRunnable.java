/*
 * Shows a message dialog with the given text and the error_server string; DocumentSubmitTask
 * queues it when the server answers Result false, passing the reply's Msg or, if Msg can't be
 * read, the error_request string.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DocumentMessageRunnable implements Runnable {
    private DocumentSubmitTask task;
    private String message = null;

    DocumentMessageRunnable(final DocumentSubmitTask task, String msg) {
        this.task = task;
        this.message = msg;
    }

    @Override
    public final void run() {
        MessageDialog md = new MessageDialog(
                task.context,
                this.message,
                task.context.getString(R.string.error_server
                ));

        md.show();
    }
}
