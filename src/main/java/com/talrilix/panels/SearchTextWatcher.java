/*
 * Debounces the filter text field: a change beyond surrounding spaces is stored in pendingQuery,
 * and the panel's shared SearchRunnable is rescheduled to run 800 ms later.
 */
package com.talrilix.panels;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	
  	 SearchTextWatcher(SearchPanel panel) { 
		this.panel = panel; 
	}

	private SearchPanel panel;
	
	@Override
	public void afterTextChanged(Editable e) {
		if (panel.pendingQuery.trim().compareTo(e.toString().trim()) != 0) { 
			panel.pendingQuery = e.toString(); 
			// The search view posts the same runnable, so whichever post came last wins, and that
			// run reads both query fields.
			panel.handler.removeCallbacks(panel.searchRunnable);
			panel.handler.postDelayed(panel.searchRunnable, 800);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}


}
