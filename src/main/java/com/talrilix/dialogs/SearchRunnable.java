/*
 * Runs one debounced search. It cancels any load in progress, empties the list, and starts a new
 * ItemListOwner with the customer code, date filter, chosen name and query.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.ItemListOwner;

final class SearchRunnable implements Runnable {

    private SearchQueryListener2 listener;

    SearchRunnable(SearchQueryListener2 l) {

    	this.listener= l;

    }

    @Override
    public void run() {

        // The earlier load is cancelled before the list is cleared and replaced.
        if (this.listener.dialog.loader != null) {
            this.listener.dialog.loader.cancel(true);
        }
        this.listener.dialog.adapter.clearItems();

        this.listener.dialog.loader= new ItemListOwner(this.listener.dialog.getContext(), this.listener.dialog.adapter);
        // Without a customer the list stays empty after clearing.
        if (this.listener.dialog.dataSource != null)
            this.listener.dialog.loader.execute(new String[]{this.listener.dialog.dataSource.getCode(), this.listener.dialog.dateFilter, this.listener.dialog.selectedItem, this.listener.dialog.query});

    }

}
