/*
 * Wraps one DocumentDetail so InventoryTask can hand it to its ItemCallback through
 * publishProgress; the list case uses InventoryListDeliveryRunnable instead.
 */
package com.talrilix.tasks;

import com.talrilix.model.DocumentDetail;

/**
 * Delivers the single document. callback must be non-null.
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
        task.callback.onItemLoaded(item);
    }

}
