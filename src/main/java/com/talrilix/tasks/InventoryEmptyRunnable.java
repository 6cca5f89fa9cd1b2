package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * InventoryTask shows this when the response is null; table parse failures use
 * InventoryErrorRunnable.
 */
final class InventoryEmptyRunnable implements Runnable {

    private InventoryTask task;

    InventoryEmptyRunnable(InventoryTask task) {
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
