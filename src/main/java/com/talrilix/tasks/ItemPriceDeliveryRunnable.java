package com.talrilix.tasks;

/**
 * Hands the price to callback, which must be non-null.
 */
final class ItemPriceDeliveryRunnable implements Runnable {

    private ItemPriceTask task;
    private double price;

    ItemPriceDeliveryRunnable(ItemPriceTask task, double val) {
        this.task = task;
        this.price = val;
    }

    @Override
    public final void run() {
        task.callback.onItemLoaded(price);
    }

}
