/*
 * Handles FilterDialog3's first search view, which filters only on submit, so typing alone changes
 * nothing. A submitted value whose trimmed text differs from firstQuery is stored, and
 * FourthSearchRunnable reloads the list 800 ms later.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class FourthQueryListener3 implements SearchView.OnQueryTextListener {

final FilterDialog3 owner;
    private Runnable pendingSearch = null;

    private FourthQueryListener3(FilterDialog3 owner) {
        this.owner = owner;
        this.pendingSearch = new FourthSearchRunnable
                (this);
    }

    FourthQueryListener3(FilterDialog3 owner, final byte mode
    )
{
    this(owner);
}

    @Override
    public final boolean onQueryTextChange(String query) {


        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {

        // With "abc" stored, submitting " abc " counts as unchanged, so firstQuery keeps "abc" and
        // no reload is scheduled.
        if (this.owner.firstQuery.trim().compareTo(query.trim()) != 0) {
            this.owner.firstQuery = query;

            this.owner.handler.removeCallbacksAndMessages(null);
            this.owner.handler.postDelayed(this.pendingSearch, 800);

        }

        return false;
    }
}
