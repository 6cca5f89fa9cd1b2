package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Appends the parsed branch prices to adapter on the UI thread.
 */
final class CostingResultRunnable implements Runnable
{
    private CostingTask task;
    private boolean hasMoreRows;
    private ArrayList items;

    CostingResultRunnable(final CostingTask task, final ArrayList items, final boolean hasMoreRows) {
        this.task = task;
        this.items = items;
        this.hasMoreRows = hasMoreRows;
    }

    @Override
    public final void run() {
        // fill adapter
        task.adapter.addItems(items);
    }
}
