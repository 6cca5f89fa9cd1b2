/*
 * Shows the same error_request and error_server message dialog as the null-response case;
 * CostingTask queues this one when the costing reply cannot be parsed as JSON.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class CostingFailureRunnable implements Runnable
{
    private CostingTask task;

    CostingFailureRunnable(final CostingTask task) {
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
