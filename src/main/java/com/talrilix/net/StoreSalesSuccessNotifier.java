/*
 * Posted to the client's handler after a single-store report is parsed. It hands the details
 * unchanged to the task's callback on the handler thread.
 */
package com.talrilix.net;

import com.talrilix.model.SalesByStoreDetails;

final class StoreSalesSuccessNotifier implements Runnable {

    private StoreSalesTask task = null;
    private SalesByStoreDetails details = null;

    StoreSalesSuccessNotifier(final StoreSalesTask task, SalesByStoreDetails details) {
        this.task = task;
        this.details = details;
    }

    @Override
    public void run() {
        task.callback.onSuccess(details);
    }
}
