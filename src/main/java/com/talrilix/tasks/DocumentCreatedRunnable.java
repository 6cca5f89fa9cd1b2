/*
 * Runs after a successful document submit. It empties the task's item list, marks the discount
 * dialog dirty and dismisses it, then shows a dialog quoting the server's message.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DocumentCreatedRunnable implements Runnable {

    private DocumentSubmitTask task;
    private String message = null;

    DocumentCreatedRunnable(final DocumentSubmitTask task, String msg) {
        this.task = task;
        this.message = msg;
    }

    @Override
    public final void run() {
        task.items.clear();
        task.dialog.setDirty(true);
        task.dialog.dismiss();

        // If the reply had no Msg, message is null and String.format inserts the text null between
        // the quotes.
        MessageDialog md = new MessageDialog(
                task.context,
                String.format("New document successfully created ('%s')", this.message),
                task.context.getString(R.string.app_name
                ));
        md.show();
    }
}
