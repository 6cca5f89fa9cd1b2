/*
 * Debounces typing in the address SearchView. A change whose trimmed text differs from the owner's
 * addressQuery is stored there, and NameQueryRunnable is scheduled 1000 ms later on the owner's
 * shared handler.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class NameQueryListener implements SearchView.OnQueryTextListener {
	
	final RecordListDialog owner;
	
	private Runnable pendingUpdate;
	
	NameQueryListener(RecordListDialog owner) {
		this.owner = owner;
		this.pendingUpdate = new NameQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(String s) {
		// Restart the delayed search on every change
		if(this.owner.addressQuery.trim().compareTo(s.trim()) !=0) {
			this.owner.addressQuery = s;
			this.owner.handler.removeCallbacksAndMessages(null);
			this.owner.handler.postDelayed(this.pendingUpdate, 1000);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String s) {
		return false;
	}
	
}
