package com.talrilix.dialogs;

import com.talrilix.tasks.DocListOwner;

/**
 * Runs on the dialog's handler. It cancels the previous task, clears results and starts a
 * DocListOwner with the current values.
 */
final class DelayedSearchTask implements Runnable {

    private QueryTextListener listener;
    DelayedSearchTask(QueryTextListener listener) { this.listener = listener; }

    @Override
    public final void run() {
        if (this.listener.owner.searchTask != null) {
            this.listener.owner.searchTask.cancel(true);
        }
        this.listener.owner.resultAdapter.clearItems();

        this.listener.owner.searchTask = new DocListOwner(listener.owner.getContext(), listener.owner.resultAdapter);
        this.listener.owner.searchTask.execute(new String[]{this.listener.owner.dateFilter, this.listener.owner.filterValue, this.listener.owner.query});
    }
}
