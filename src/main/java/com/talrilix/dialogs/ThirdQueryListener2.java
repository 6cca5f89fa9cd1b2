/*
 * Debounces the city field of SearchDialog6. A real change stores the city query and schedules a
 * search one second later, and a submit schedules it after 10 ms. Removing every handler callback
 * first means only the newest edit searches.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class ThirdQueryListener2 implements SearchView.OnQueryTextListener {
	// scheduled search and the dialog this listener belongs to
	private Runnable pendingSearch;
	final SearchDialog6 dialog;

	ThirdQueryListener2(final SearchDialog6 dialog) {
		this.dialog = dialog;
		pendingSearch = new ThirdQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(final String newText) {
		// A change that only differs in surrounding spaces, such as " Rome" to "Rome", is ignored.
		if (dialog.cityQuery.trim().compareTo(newText.trim()) != 0) {
			dialog.cityQuery = newText;
			dialog.handler.removeCallbacksAndMessages(null);
			dialog.handler.postDelayed(pendingSearch, 1000L);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(final String query) {
		dialog.cityQuery = query;
		dialog.handler.removeCallbacksAndMessages(null);
		dialog.handler.postDelayed(pendingSearch, 10);
		return false;
	}
}
