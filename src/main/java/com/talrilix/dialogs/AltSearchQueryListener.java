/*
 * Debounces the search box of a BalanceModelDialog: each change or submit stores the text as the
 * owner's searchText, clears every pending post on the owner's handler, including a queued
 * SearchTaskRunnable, and posts AltSearchTaskRunnable to run one second later.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class AltSearchQueryListener implements SearchView.OnQueryTextListener {
	final BalanceModelDialog owner;
	private Runnable searchRunnable = new AltSearchTaskRunnable(this);

	private AltSearchQueryListener(BalanceModelDialog balanceModelDialog) {
		owner = balanceModelDialog;
	}

	AltSearchQueryListener(BalanceModelDialog balanceModelDialog, byte unused) {
		this(balanceModelDialog);
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// Compared after trimming, so going from "abc" to "abc " schedules nothing.
		if (owner.searchText.trim().compareTo(newText.trim()) != 0) {
			owner.searchText = newText;
			// restart the delayed search so it only runs once typing pauses
			owner.handler.removeCallbacksAndMessages(null);
			owner.handler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String newText) {
		owner.searchText = newText;
		// A submit reschedules the search even when the text has not changed.
		owner.handler.removeCallbacksAndMessages(null);
		owner.handler.postDelayed(searchRunnable, 1000);
		return false;
	}

}
