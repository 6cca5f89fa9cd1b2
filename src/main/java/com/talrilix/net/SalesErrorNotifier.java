/*
 * When run, passes the stored exception to the SalesTask's callback.
 */
package com.talrilix.net;

final class SalesErrorNotifier implements Runnable {

    private Exception error = null;
    private SalesTask task = null;

    SalesErrorNotifier(final SalesTask task, Exception e) {
        this.task = task;
        this.error = e;
    }

    @Override
    public void run() {
        task.callback.onError(error);
    }
}
