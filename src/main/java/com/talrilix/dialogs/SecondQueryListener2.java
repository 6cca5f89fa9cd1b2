/*
 * Debounces the code field of SearchDialog6. A real change stores the code query and schedules a
 * search one second later, and a submit schedules it after 10 ms. Clearing the shared handler
 * cancels pending searches from any field.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class SecondQueryListener2 implements SearchView.OnQueryTextListener {
	// scheduled search and the dialog this listener belongs to
	private Runnable pendingSearch;
	final SearchDialog6 dialog;

	SecondQueryListener2(final SearchDialog6 dialog) {
		this.dialog = dialog;
		pendingSearch = new SecondQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(final String newText) {
		// Whitespace at either end is ignored, so typing a trailing space neither updates
		// codeQuery nor reschedules.
		if (dialog.codeQuery.trim().compareTo(newText.trim()) != 0) {
			dialog.codeQuery = newText;
			dialog.handler.removeCallbacksAndMessages(null);
			dialog.handler.postDelayed(pendingSearch, 1000L);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(final String query) {
		dialog.codeQuery = query;
		dialog.handler.removeCallbacksAndMessages(null);
		dialog.handler.postDelayed(pendingSearch, 10);
		return false;
	}
}
