/*
 * Posted to the client's handler when a bank list request fails. It passes the stored exception to
 * the task's callback on the handler thread.
 */
package com.talrilix.net;

final class BankListErrorNotifier implements Runnable {

    private Exception error = null;
    private BankListTask task = null;

    BankListErrorNotifier(final BankListTask task, Exception e) {
        this.task = task;
        this.error = e;
    }

    @Override
    public void run() {
        task.callback.onError(error);
    }
}
