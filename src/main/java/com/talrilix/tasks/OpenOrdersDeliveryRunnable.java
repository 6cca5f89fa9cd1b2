package com.talrilix.tasks;

import java.util.List;

/**
 * Adds the page, then disables listener25 when the server reports no more rows.
 */
final class OpenOrdersDeliveryRunnable implements Runnable {

    private OpenOrdersTask task;
    private List list;
    private boolean hasMoreRows;

    OpenOrdersDeliveryRunnable(OpenOrdersTask task, List list, boolean hasMoreRows) {
        this.task = task;
        this.list = list;
        this.hasMoreRows = hasMoreRows;
    }

    @Override
    public final void run() {
        task.listener25.addAll(list);
        task.listener25.setEnabled(hasMoreRows);
    }

}
