package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Appends a fetched batch to listener21; unlike the group delivery, it leaves the enabled state
 * untouched.
 */
final class DvListDeliveryRunnable implements Runnable {

    private IndexGroupLoader task;
    private ArrayList list;

    DvListDeliveryRunnable(IndexGroupLoader task, ArrayList list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        task.listener21.addAll(list);
    }

}
