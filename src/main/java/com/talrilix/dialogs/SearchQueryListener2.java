/*
 * Debounces SearchView input. Each change stores the query and reschedules one shared
 * SearchRunnable, 800 ms after typing or 100 ms after a submit.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class SearchQueryListener2 implements SearchView.OnQueryTextListener {

    private Runnable searchRunnable= new SearchRunnable(this);
    final ItemSearchDialog3 dialog;

    SearchQueryListener2(ItemSearchDialog3 dlg) {

    	this.dialog= dlg;

    }

    @Override
    public boolean onQueryTextChange(String text) {

        // Edits that differ only in outer spaces, such as "abc" to "abc ", are ignored.
        if (dialog.query.trim().compareTo(text.trim()) != 0) {

            dialog.query= text;

            // Removing every pending post on the handler means only the last change within the
            // delay runs.
            dialog.handler.removeCallbacksAndMessages(null);
            dialog.handler.postDelayed(searchRunnable, 800);

        }

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {

        dialog.query= text;
        dialog.handler.removeCallbacksAndMessages(null);
        dialog.handler.postDelayed(searchRunnable, 100);

        return false;
    }

}
