/*
 * Shows the error_request and error_server message dialog; ModelBalanceTask queues it through
 * publishProgress when the model balance response is null.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ModelBalanceErrorRunnable implements Runnable
{
    private ModelBalanceTask task;

    ModelBalanceErrorRunnable(final ModelBalanceTask task) {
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
