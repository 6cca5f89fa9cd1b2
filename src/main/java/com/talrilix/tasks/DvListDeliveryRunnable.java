package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Hands the fetched groups to the loader's callback.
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
        task.callback.onItemLoaded(list);
    }

}
