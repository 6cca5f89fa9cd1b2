/*
 * Debounces typing in the code SearchView. A change whose trimmed text differs from the owner's
 * codeQuery is stored there, and CodeQueryRunnable is scheduled 800 ms later on the owner's shared
 * handler.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class CodeQueryListener implements SearchView.OnQueryTextListener {
	
	final RecordListDialog owner;
	
	private Runnable pendingUpdate;
	
	CodeQueryListener(RecordListDialog owner) {
		this.owner = owner;
		this.pendingUpdate = new CodeQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(String s) {
		// Restart the delayed search on every change
		if(this.owner.codeQuery.trim().compareTo(s.trim()) !=0) {
			this.owner.codeQuery = s;
			this.owner.handler.removeCallbacksAndMessages(null);
			this.owner.handler.postDelayed(this.pendingUpdate, 800);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String s) {
		return false;
	}

}
