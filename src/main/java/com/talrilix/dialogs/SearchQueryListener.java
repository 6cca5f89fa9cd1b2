/*
 * Debounces the filter box of a BalanceModelDialog: each change or submit stores the text as the
 * owner's filterText, clears every pending post on the owner's handler, including a queued
 * AltSearchTaskRunnable, and posts SearchTaskRunnable to run one second later.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
	final BalanceModelDialog owner;
	private Runnable searchRunnable = new SearchTaskRunnable(this);

	private SearchQueryListener(BalanceModelDialog balanceModelDialog) {
		owner = balanceModelDialog;
	}

	SearchQueryListener(BalanceModelDialog balanceModelDialog, byte unused) {
		this(balanceModelDialog);
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// Compared after trimming, so going from " x" to "x" schedules nothing.
		if (owner.filterText.trim().compareTo(newText.trim()) != 0) {
			owner.filterText = newText;
			// restart the delayed search so it only runs once typing pauses
			owner.handler.removeCallbacksAndMessages(null);
			owner.handler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String newText) {
		owner.filterText = newText;
		owner.handler.removeCallbacksAndMessages(null);
		owner.handler.postDelayed(searchRunnable, 1000);
		return false;
	}

}
