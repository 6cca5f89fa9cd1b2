package com.talrilix.dialogs;

import com.talrilix.net.ResponseCallback;

/**
 * Handles the response of a ListFragment request.
 */
final class ResultCallback implements ResponseCallback {
	// the list dialog fragment we call back
	private ListFragment owner = null;
	// should the result also be saved?
	private boolean showResult = false;

	ResultCallback(ListFragment owner, boolean showResult) {
		this.owner = owner;
		this.showResult = showResult;
	}

	/**
	 * On error nothing is shown. The owner's state is reset, then the progress is hidden.
	 */
	@Override
	public final void onError(Exception e) {
		// reset the state of the owner
		ListFragment.resetState(owner);
		// terminate current operation
		owner.hideProgress();
	}

	@Override
	public final void onSuccess(Object object) {
		// The response must be a String, or the cast throws.
		String result = (String) object;
		// show the parsed result
		owner.resultView.setText(ListFragment.parseResult(owner, result));
		// save the result
		if (showResult) {
			ListFragment.saveLast(owner, result);
		}
		owner.hideProgress();
	}
}
