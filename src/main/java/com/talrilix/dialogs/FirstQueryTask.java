/*
 * Runs one debounced FilterDialog reload for the secondSearch box. It cancels any current loader,
 * clears the adapter and starts a new OpenOrdersTask with the fields read at run time.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.OpenOrdersTask;

final class FirstQueryTask
    implements Runnable {
    
    private FirstQueryListener listener;

    FirstQueryTask(FirstQueryListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        // loader is null until the dialog's onShow has run.
        if (listener.filter.loader != null) {
            listener.filter.loader.cancel(true);
        }
        listener.filter.adapter.clear();
        
        listener.filter.loader = new OpenOrdersTask(listener.filter.getContext(), listener.filter.adapter);
        // These are the same eight arguments, in the same order, as every other FilterDialog load.
        listener.filter.loader.execute(listener.filter.firstQuery, listener.filter.dateFilter, listener.filter.shopFilter, listener.filter.secondQuery, listener.filter.thirdQuery, listener.filter.shopCode, listener.filter.fourthQuery, listener.filter.fifthQuery);

    }

}
