/*
 * Debounces the search box: each query change reposts one DelayedSearchTask on the dialog's
 * handler, so only the last change within the delay starts a query.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class QueryTextListener implements SearchView.OnQueryTextListener {

    final RecordSearchDialog owner;
    private Runnable delayedTask;

    QueryTextListener(RecordSearchDialog search) {
        this.owner = search;
        this.delayedTask = new DelayedSearchTask(this);
    }

    @Override
    public final boolean onQueryTextChange(String queryTxt) {
        if (this.owner.query.trim().compareTo(queryTxt.trim()) != 0) {
            this.owner.query = queryTxt;

            // Dropping every pending callback first keeps at most one search queued; typing 'a'
            // then 'b' quickly searches once, 800 ms after 'b'.
            this.owner.handler.removeCallbacksAndMessages(null);
            this.owner.handler.postDelayed(delayedTask, 800);
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String queryTxt) {
        this.owner.query = queryTxt;
        this.owner.handler.removeCallbacksAndMessages(null);
        // A submit uses a shorter 100 ms delay and runs even when the text is unchanged.
        this.owner.handler.postDelayed(this.delayedTask, 100);
        return false;
    }
}
