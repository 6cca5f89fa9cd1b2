/*
 * Posted to the client's handler after a branch reply is parsed. It hands the parsed ErrorCallback
 * object to the task's callback on the handler thread.
 */
package com.talrilix.net;

import com.talrilix.net.model.ErrorCallback;

final class BankBranchSuccessNotifier implements Runnable {

    private BankBranchTask task = null;
    private ErrorCallback result = null;

    BankBranchSuccessNotifier(final BankBranchTask task, ErrorCallback result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onSuccess(result);
    }
}
