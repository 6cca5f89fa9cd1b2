/*
 * Debounces the phone field of SearchDialog6. A real change stores the phone query and schedules
 * the search one second later, and a submit schedules it after 10 ms. Clearing the shared handler
 * drops pending searches from every field.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class FourthQueryListener2 implements SearchView.OnQueryTextListener {
	// scheduled search and the dialog this listener belongs to
	private Runnable pendingSearch;
	final SearchDialog6 dialog;

	FourthQueryListener2(final SearchDialog6 dialog) {
		this.dialog = dialog;
		pendingSearch = new FourthQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(final String newText) {
		// Compares trimmed text, so edits that only add or remove surrounding spaces start no
		// search.
		if (dialog.phoneQuery.trim().compareTo(newText.trim()) != 0) {
			dialog.phoneQuery = newText;
			dialog.handler.removeCallbacksAndMessages(null);
			dialog.handler.postDelayed(pendingSearch, 1000L);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(final String query) {
		dialog.phoneQuery = query;
		dialog.handler.removeCallbacksAndMessages(null);
		dialog.handler.postDelayed(pendingSearch, 10);
		return false;
	}
}
