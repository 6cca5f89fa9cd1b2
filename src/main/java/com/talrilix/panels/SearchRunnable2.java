/*
 * Runs one delayed search for SearchPanel2. It cancels the current task if there is one, clears
 * the results, and then starts a new SpkListTask with the panel's current query. That new task is
 * stored as the panel's searchTask.
 */
package com.talrilix.panels;

import com.talrilix.tasks.SpkListTask;

final class SearchRunnable2 implements Runnable {
    private SearchPanel2 panel;

    SearchRunnable2(SearchPanel2 searchPanel) {
        this.panel = searchPanel;
    }

    @Override
    public final void run() {
        if (this.panel.searchTask != null) {
            this.panel.searchTask.cancel(true);
        }
        this.panel.resultsAdapter.clear();
        this.panel.searchTask = new SpkListTask(this.panel.context, this.panel.resultsAdapter);
        this.panel.searchTask.execute(this.panel.query);
    }
}
