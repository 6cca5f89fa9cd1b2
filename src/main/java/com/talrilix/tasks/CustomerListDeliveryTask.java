package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Passes one page of rows and the more-rows flag to the owner's adapter, calling addItems first
 * and then setLoading.
 */
final class CustomerListDeliveryTask implements Runnable {
    private ArrayList items;
    private boolean hasMoreRows;
    private SalesInfoTask owner;

    CustomerListDeliveryTask(SalesInfoTask owner, ArrayList<?> items, boolean hasMoreRows) {
        this.owner = owner;
        this.items = items;
        this.hasMoreRows = hasMoreRows;
    }

    @Override
    public final void run() {
        owner.adapter.addItems(this.items);
        owner.adapter.setLoading(this.hasMoreRows);
    }
}
