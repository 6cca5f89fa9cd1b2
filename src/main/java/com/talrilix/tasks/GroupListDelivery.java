package com.talrilix.tasks;

import java.util.ArrayList;

final class GroupListDelivery implements Runnable {

    private GroupListTask task;
    private ArrayList list;
    private boolean hasMoreRows;

    GroupListDelivery(GroupListTask task, ArrayList list,
                      boolean hasMoreRows) {
        this.task = task;
        this.list = list;
        this.hasMoreRows = hasMoreRows;
    }

    /**
     * hasMoreRows goes to setEnabled, so after the last page its rows are added and adapter is
     * disabled.
     */
    @Override
    public final void run() {
        task.adapter.addAll(list);
        task.adapter.setEnabled(hasMoreRows);
    }

}
