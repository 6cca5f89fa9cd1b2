/*
 * Hands parsed SalesTotals to the SalesTask's callback on whichever thread runs it.
 */
package com.talrilix.net;

import com.talrilix.model.SalesTotals;

/* package */ final class SalesResultNotifier implements Runnable {

    private SalesTotals totals = null;
    private SalesTask task = null;

    SalesResultNotifier(final SalesTask task, SalesTotals totals) {
        this.task = task;
        this.totals = totals;
    }

    @Override
    public void run() {
        task.callback.onSuccess(totals);
    }
}
