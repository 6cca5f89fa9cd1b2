/*
 * Drives searches from the second query field. Typing stores queryTwo, and after 800 ms without
 * another real change QueryTwoRunnable runs the submit path.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;
import com.talrilix.tasks.DocListLoader3;

	/**
	 * For the Second Search
	 */
final class QueryTwoListener implements SearchView.OnQueryTextListener {
	private Runnable searchRunnable;
	final SearchFilterDialog owner;
	private QueryTwoListener(SearchFilterDialog mow) {
		owner = mow;
		searchRunnable = new QueryTwoRunnable(this);
	}

	QueryTwoListener(SearchFilterDialog sfd, byte b) {
		this(sfd);
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// Searches at once over a cleared list with the stored query fields, using queryTwo as
		// last set by onQueryTextChange.
		owner.resultAdapter.clear();
		owner.loader = new DocListLoader3(owner.getContext(), owner.resultAdapter);
		owner.loader.execute(owner.searchKey, owner.queryOne, owner.queryFour, owner.queryTwo,
				owner.queryThree);
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		if (owner.queryTwo.trim().compareTo(query.trim()) != 0) {
			owner.queryTwo = query;
			// Also drops any search queued by the other query fields on the shared handler.
			owner.uiHandler.removeCallbacksAndMessages(null);
			owner.uiHandler.postDelayed(searchRunnable, 800);
		}
		return false;
	}
}
