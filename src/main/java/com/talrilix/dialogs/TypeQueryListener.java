/*
 * Debounces typing in the name SearchView. A change whose trimmed text differs from the owner's
 * nameQuery is stored there, and TypeQueryRunnable is scheduled 800 ms later on the owner's shared
 * handler.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class TypeQueryListener implements SearchView.OnQueryTextListener {
	
	final RecordListDialog owner;
	
	private Runnable pendingUpdate;
	
	TypeQueryListener(RecordListDialog owner) {
		this.owner = owner;
		this.pendingUpdate = new TypeQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(String s) {
		// Restart the delayed search on every change
		if(this.owner.nameQuery.trim().compareTo(s.trim()) !=0) {
			this.owner.nameQuery = s;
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
