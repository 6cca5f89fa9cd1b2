package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Passes one page of rows and the more-rows flag to the owner's listener9, calling addItems first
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
        owner.listener9.addItems(this.items);
        owner.listener9.setLoading(this.hasMoreRows);
    }
}
