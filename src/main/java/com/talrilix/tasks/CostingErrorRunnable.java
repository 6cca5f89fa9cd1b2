/*
 * Shows a message dialog built from the error_request and error_server string resources, using the
 * CostingTask's context; CostingTask queues it through publishProgress when the costing response
 * is null.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class CostingErrorRunnable implements Runnable
{
    private CostingTask task;

    CostingErrorRunnable(final CostingTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MessageDialog md = new MessageDialog(
                task.context,
                task.context.getResources().getString(R.string.error_request),
                task.context.getString(R.string.error_server
        ));

        md.show();
    }
}
