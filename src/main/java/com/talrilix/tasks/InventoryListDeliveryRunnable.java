/*
 * Passes the list of OrderItem rows to the task's callback, which must be non-null when this runs.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class InventoryListDeliveryRunnable implements Runnable {

    private InventoryTask task;
    private ArrayList list;

    InventoryListDeliveryRunnable(InventoryTask task, ArrayList list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        task.callback.onItemLoaded(list);
    }

}
