/*
 * Posted to the client's handler when a single-store report fails. It passes the stored exception
 * to the task's callback on the handler thread.
 */
package com.talrilix.net;

final class StoreSalesErrorNotifier implements Runnable {

    private Exception error = null;
    private StoreSalesTask task = null;

    StoreSalesErrorNotifier(final StoreSalesTask task, Exception e) {
        this.task = task;
        this.error = e;
    }

    @Override
    public void run() {
        task.callback.onError(error);
    }
}
