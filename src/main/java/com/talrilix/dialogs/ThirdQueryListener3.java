/*
 * Debounces edits in FilterDialog3's fourth search view. A changed trimmed value is stored in
 * fourthQuery, and ThirdSearchRunnable is scheduled 800 ms later, with each new edit restarting
 * the wait.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class ThirdQueryListener3 implements SearchView.OnQueryTextListener {

final FilterDialog3 owner;
    private Runnable pendingSearch = null;

    private ThirdQueryListener3(FilterDialog3 owner) {
        this.owner = owner;
        this.pendingSearch = new ThirdSearchRunnable
                (this);
    }

    ThirdQueryListener3(FilterDialog3 owner, final byte mode
    )
{
    this(owner);
}

    @Override
    public final boolean onQueryTextChange(String query) {

        if (this.owner.fourthQuery.trim().compareTo(query.trim()) != 0) {
            this.owner.fourthQuery = query;

            // Clears all pending callbacks on the shared handler. The run that follows reads every
            // filter field, so earlier edits elsewhere still apply.
            this.owner.handler.removeCallbacksAndMessages(null);
            this.owner.handler.postDelayed(this.pendingSearch, 800);

        }

        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {

        return false;
    }
}
