/*
 * Handles a load response for BankBranchDialog. Both outcomes hide its progress indicator. On
 * success the response is stored as the dialog's selectedBranch, and its table either becomes a
 * new PickerAdapter or is added to the list's current adapter.
 */
package com.talrilix.dialogs;

import com.talrilix.adapters.BaseArrayAdapter;
import com.talrilix.net.ResponseCallback;
import com.talrilix.net.model.ErrorCallback;
import com.talrilix.model.EmptyHolder;

final class LoadResultCallback implements ResponseCallback {
	
	private BankBranchDialog holder;
	
	private EmptyHolder item;
	
	LoadResultCallback(BankBranchDialog holder, EmptyHolder item) {
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public final void onError(Exception e) {
		// Errors leave the list and selectedBranch as they were.
		this.holder.hideProgress();
	}

	@Override
	public final void onSuccess(Object response) {
		ErrorCallback result = (ErrorCallback)response;
		this.holder.hideProgress();
		this.holder.selectedBranch = result;
		// Create the adapter on the first load, otherwise refresh the existing one
		if (this.item == null) {
			this.holder.listView.setAdapter(new PickerAdapter(this, this.holder.context, result.getTable()));
		}
		else {
			((BaseArrayAdapter)this.holder.listView.getAdapter()).addAll(result.getTable());
		}
	}
	
}
