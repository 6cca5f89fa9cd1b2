/*
 * Runs one debounced FilterDialog reload. It cancels any current loader, clears the adapter and
 * starts a new OpenOrdersTask with the filter fields as they are at run time, not as they were
 * when it was posted.
 */
package com.talrilix.dialogs;

import com.talrilix.tasks.OpenOrdersTask;

final class FifthQueryTask
    implements Runnable {
    
    private FifthQueryListener listener;

    FifthQueryTask(FifthQueryListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        // loader is null until onShow has run.
        if (listener.filter.loader != null) {
            listener.filter.loader.cancel(true);
        }
        listener.filter.adapter.clear();
        
        listener.filter.loader = new OpenOrdersTask(listener.filter.getContext(), listener.filter.adapter);
        // This is the fixed order of every FilterDialog load: firstQuery, dateFilter, shopFilter,
        // secondQuery, thirdQuery, shopCode, fourthQuery, fifthQuery.
        listener.filter.loader.execute(listener.filter.firstQuery, listener.filter.dateFilter, listener.filter.shopFilter, listener.filter.secondQuery, listener.filter.thirdQuery, listener.filter.shopCode, listener.filter.fourthQuery, listener.filter.fifthQuery);

    }

}
