/*
 * Posted to the client's handler after a sales report is parsed and totalled. It hands the details
 * to the task's callback on the handler thread.
 */
package com.talrilix.net;

import com.talrilix.model.SalesByStoreDetails;

final class SalesReportSuccessNotifier implements Runnable {

    private SalesReportTask task = null;
    private SalesByStoreDetails details = null;

    SalesReportSuccessNotifier(final SalesReportTask task, SalesByStoreDetails details) {
        this.task = task;
        this.details = details;
    }

    @Override
    public void run() {
        task.callback.onSuccess(details);
    }
}
