/*
 * Carries one parsed page to CardCompanyLoader's adapter. run passes the rows to addItems, then
 * passes the server's HasMoreRows flag to setSelectionEnabled.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class CardCompanyResultDelivery implements Runnable {
    private ArrayList companies;
    private boolean hasMoreRows;
    private CardCompanyLoader loader;

    CardCompanyResultDelivery(CardCompanyLoader task, ArrayList list, boolean moreRows) {
        loader = task;
        companies = list;
        hasMoreRows = moreRows;
    }


    public final void run() {
        loader.adapter.addItems(companies);
        loader.adapter.setSelectionEnabled(hasMoreRows);
    }


}
