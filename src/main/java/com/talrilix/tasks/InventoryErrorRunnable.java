/*
 * Shows the no-items dialog with the generic error title when InventoryTask cannot read the Table
 * array or its first row.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class InventoryErrorRunnable implements Runnable {

    private InventoryTask task;

    InventoryErrorRunnable(InventoryTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog(task.context, task.context
                .getString(R.string.no_items_retrieved),
                task.context.getString(R.string.error_title));
        dialog.show();
    }

}
