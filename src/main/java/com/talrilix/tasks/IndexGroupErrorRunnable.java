package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Shows the same dialog as IndexGroupEmptyRunnable; it reads the title through Context.getString
 * instead of getResources.
 */
final class IndexGroupErrorRunnable implements Runnable {

    private IndexGroupLoader task;

    IndexGroupErrorRunnable(IndexGroupLoader task) {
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
