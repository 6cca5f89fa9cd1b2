package com.talrilix.tasks;

import java.util.List;

/**
 * setEnabled receives HasMoreRows, so adapter is disabled once the last page has been added.
 */
final class CountsDeliveryRunnable implements Runnable {

    private CountsListTask task;
    private List list;
    private boolean hasMoreRows;

    CountsDeliveryRunnable(CountsListTask task, List list, boolean hasMoreRows) {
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
