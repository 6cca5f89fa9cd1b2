package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Appends the parsed rows to adapter and passes the server's HasMoreRows value on through
 * setFlag.
 */
final class ModelBalanceResultRunnable implements Runnable
{
    private ModelBalanceTask task;
    private boolean hasMoreRows;
    private ArrayList items;

    ModelBalanceResultRunnable(final ModelBalanceTask task, final ArrayList items, final boolean hasMoreRows) {
        this.task = task;
        this.items = items;
        this.hasMoreRows = hasMoreRows;
    }

    @Override
    public final void run() {
        // fill adapter
        task.adapter.addItems(items);
        task.adapter.setFlag(hasMoreRows);
    }
}
