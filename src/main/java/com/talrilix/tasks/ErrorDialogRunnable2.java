/*
 * Shows a message dialog built from the error_request and error_server string resources, using the
 * context of the ModelLoadTask passed in. The task reference is its only state, read when run is
 * called.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ErrorDialogRunnable2 implements Runnable
{
    private ModelLoadTask task;

    ErrorDialogRunnable2(final ModelLoadTask task) {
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
