package com.talrilix.tasks;

import com.talrilix.model.DocumentDetail;

/**
 * Delivers the single document. listener26 must be non-null.
 */
final class InventoryDeliveryRunnable implements Runnable {

    private InventoryTask task;
    private DocumentDetail item;

    InventoryDeliveryRunnable(InventoryTask task, DocumentDetail item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public final void run() {
        task.listener26.onItemLoaded(item);
    }

}
