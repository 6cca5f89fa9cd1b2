/*
 * Shows the no-items dialog when GroupListTask cannot parse the group table, so a parse failure
 * looks the same to the user as an empty response.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class GroupListErrorRunnable implements Runnable {

    private GroupListTask task;

    GroupListErrorRunnable(GroupListTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog(task.context,
                task.context.getString(R.string.no_items_retrieved),
                task.context.getString(R.string.error_title));
        dialog.show();
    }

}
