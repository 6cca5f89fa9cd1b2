/*
 * Debounces edits in FilterDialog3's second search view. A new trimmed value is stored in
 * secondQuery, and the reload is scheduled 1000 ms later, with each further edit restarting the
 * wait.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class FirstQueryListener3 implements SearchView.OnQueryTextListener {

final FilterDialog3 owner;
    private Runnable pendingSearch = null;

    private FirstQueryListener3(FilterDialog3 owner) {
        this.owner = owner;
        this.pendingSearch = new FirstSearchRunnable
                (this);
    }

    FirstQueryListener3(FilterDialog3 owner, final byte mode
    )
{
    this(owner);
}

    @Override
    public final boolean onQueryTextChange(String query) {

        if (this.owner.secondQuery.trim().compareTo(query.trim()) != 0) {
            this.owner.secondQuery = query;

            // Drops every pending callback on the shared handler. The runnable that finally runs
            // reads all five fields, so edits to the other fields still apply.
            this.owner.handler.removeCallbacksAndMessages(null);
            this.owner.handler.postDelayed(this.pendingSearch, 1000);

        }

        // false keeps the SearchView's default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {

        return false;
    }
}
