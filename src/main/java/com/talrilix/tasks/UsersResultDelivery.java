/*
 * Carries one parsed page of Customer2 rows to UsersCompLoader's adapter. It passes them to
 * addItems, then passes HasMoreRows to setHasMore.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class UsersResultDelivery implements Runnable {
    private boolean hasMoreRows;
    private UsersCompLoader loader;
    private ArrayList users;

    UsersResultDelivery(UsersCompLoader task, ArrayList list, boolean moreRows) {
        loader = task;
        users = list;
        hasMoreRows = moreRows;
    }


    public final void run() {
        loader.adapter.addItems(users);
        loader.adapter.setHasMore(hasMoreRows);
    }


}
