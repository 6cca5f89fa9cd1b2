/*
 * Carries one page of card-index lines, already holding running balances, to CardIndexLoader's
 * adapter. It passes them to addItems, then passes HasMoreRows to setFlag.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class CardIndexResultDelivery implements Runnable {
    private ArrayList entries;
    private boolean hasMoreRows;
    private CardIndexLoader loader;

    CardIndexResultDelivery(CardIndexLoader task, ArrayList list, boolean moreRows) {
        loader = task;
        entries = list;
        hasMoreRows = moreRows;
    }


    public final void run() {
        loader.adapter.addItems(entries);
        loader.adapter.setFlag(hasMoreRows);
    }


}
