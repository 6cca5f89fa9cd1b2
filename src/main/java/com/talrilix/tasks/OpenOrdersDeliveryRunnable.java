package com.talrilix.tasks;

import java.util.List;

/**
 * Adds the page, then disables adapter when the server reports no more rows.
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
        task.adapter.addAll(list);
        task.adapter.setEnabled(hasMoreRows);
    }

}
