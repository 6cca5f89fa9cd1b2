/*
 * Keeps a task and a list from construction until run, which hands that same list reference,
 * unchanged, to the task's callback.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

/**
 * Hands the fetched groups to the loader's callback.
 */
final class IndexGroupDelivery implements Runnable {

    private IndexGroupLoader task;
    private ArrayList list;

    IndexGroupDelivery(IndexGroupLoader task, ArrayList list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        task.callback.onItemLoaded(list);
    }

}
