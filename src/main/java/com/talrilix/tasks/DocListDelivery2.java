/*
 * Appends a parsed page of order items to the document loader's adapter without clearing it, so
 * pages accumulate.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class DocListDelivery2 implements Runnable {

    private DocListLoader2 owner;
    private ArrayList items;


    DocListDelivery2(DocListLoader2 task, ArrayList _items) {
        owner = task;
        items = _items;
    }

    @Override
    public final void run() {
        owner.adapter.addItems(items);
    }
}
