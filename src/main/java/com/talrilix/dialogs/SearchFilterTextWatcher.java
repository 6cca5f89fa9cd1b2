/*
 * Starts a search at once, with no delay, whenever the watched text changes beyond whitespace, and
 * stores that text as queryFour.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import com.talrilix.tasks.DocListLoader3;

/**
 * Restarts the search whenever the typed text changes
 */
final class SearchFilterTextWatcher implements TextWatcher {
	private SearchFilterDialog owner;
	private SearchFilterTextWatcher(SearchFilterDialog mow) {
		owner = mow;
	}

	SearchFilterTextWatcher(SearchFilterDialog sfd, byte b) {
		this(sfd);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null queryFour counts as a change, so the first text always searches.
		if (owner.queryFour == null || owner.queryFour.trim().compareTo(
				s.toString().trim()) != 0) {
			owner.queryFour = s.toString();
			owner.resultAdapter.clear();
			// Any running loader is cancelled before a new one replaces it, and the list was
			// emptied just before, so old and new rows don't mix.
			if (owner.loader == null) 
				owner.loader = new DocListLoader3(owner.dateView.getContext(), owner.resultAdapter);
			else {
				owner.loader.cancel(true);
				owner.loader = new DocListLoader3(owner.dateView.getContext(), owner.resultAdapter);
			}
			owner.loader.execute(owner.searchKey, owner.queryOne, owner.queryFour,
					owner.queryTwo, owner.queryThree);
		}
	}
}
