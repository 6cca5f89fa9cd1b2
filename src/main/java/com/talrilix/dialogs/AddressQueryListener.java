/*
 * Debounces typing in a RecordListDialog SearchView. When the trimmed text differs from the
 * owner's typeQuery, the new text is stored there and AddressQueryRunnable is scheduled 800 ms
 * later on the owner's shared handler.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class AddressQueryListener implements SearchView.OnQueryTextListener {
	
	final RecordListDialog owner;
	
	private Runnable pendingUpdate;
	
	AddressQueryListener(RecordListDialog owner) {
		this.owner = owner;
		this.pendingUpdate = new AddressQueryRunnable(this);
	}

	@Override
	public final boolean onQueryTextChange(String s) {
		// Restart the delayed search on every change
		if(this.owner.typeQuery.trim().compareTo(s.trim()) !=0) {
			this.owner.typeQuery = s;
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
