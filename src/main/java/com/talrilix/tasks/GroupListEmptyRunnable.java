/*
 * Shows a no-items dialog with the generic error title when GroupListTask gets a null response; it
 * reads the message through getResources.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class GroupListEmptyRunnable implements Runnable {

    private GroupListTask task;

    GroupListEmptyRunnable(GroupListTask task) {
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
