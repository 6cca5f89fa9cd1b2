/*
 * Posted to the client's handler after a bank list reply is parsed. It hands the parsed
 * ResultCallback object to the task's callback on the handler thread.
 */
package com.talrilix.net;

import com.talrilix.net.model.ResultCallback;

final class BankListSuccessNotifier implements Runnable {

    private BankListTask task = null;
    private ResultCallback result = null;

    BankListSuccessNotifier(final BankListTask task, ResultCallback result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onSuccess(result);
    }
}
