/*
 * Feeds the third query field of SearchFilterDialog into QueryThreeRunnable. Typing waits one
 * second after the last real change, and submitting waits 10 ms.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

/**
 * For the Third Search
 */
final class QueryThreeListener implements SearchView.OnQueryTextListener {
	private Runnable searchRunnable;
	final SearchFilterDialog owner;
	private QueryThreeListener(SearchFilterDialog mow) {
		owner = mow;
		searchRunnable = new QueryThreeRunnable(this);
	}

	QueryThreeListener(SearchFilterDialog sfd, byte b) {
		this(sfd);
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		owner.queryThree = query;
		// Clears every pending callback on the shared uiHandler, including a search queued by
		// another field. The runnable reads all the fields anyway.
		owner.uiHandler.removeCallbacksAndMessages(null);
		owner.uiHandler.postDelayed(searchRunnable, 10);
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		if (owner.queryThree.trim().compareTo(query.trim()) != 0) {
			owner.queryThree = query;
			owner.uiHandler.removeCallbacksAndMessages(null);
			owner.uiHandler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}
}
