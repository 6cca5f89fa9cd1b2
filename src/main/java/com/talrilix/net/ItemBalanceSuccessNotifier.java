/*
 * Posted to the client's handler after item balances are parsed and totalled. It hands that result
 * to the task's callback on the handler thread.
 */
package com.talrilix.net;

final class ItemBalanceSuccessNotifier implements Runnable {

    private ItemBalanceTask task = null;
    private ItemsBalanceByStoreResult result = null;

    ItemBalanceSuccessNotifier(final ItemBalanceTask task, ItemsBalanceByStoreResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onSuccess(result);
    }
}
