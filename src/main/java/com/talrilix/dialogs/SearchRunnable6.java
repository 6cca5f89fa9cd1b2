/*
 * Restarts SearchDialog7's list for the current query. It cancels the running CreditTypeListTask,
 * empties the adapter through clear, and starts a new task with query and userId.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.CreditTypeListTask;

final class SearchRunnable6 implements Runnable {

    private SearchDialog7 owner = null;

    SearchRunnable6(SearchDialog7 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.loadTask != null) {
            this.owner.loadTask.cancel(true);
        }
        this.owner.adapter.clear();
        this.owner.loadTask = new CreditTypeListTask(this.owner.context, this.owner.adapter);
        this.owner.loadTask.execute(new String[]{this.owner.query, this.owner.userId.toString()});
    }
}
