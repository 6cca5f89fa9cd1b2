/*
 * Mirrors a compound button's checked state into the shared static UniRequest.workWithModels flag.
 * The owner dialog passed to the constructor is not stored.
 */
package com.talrilix.dialogs;

import android.widget.CompoundButton;

import com.talrilix.prefs.UniRequest;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	CheckedChangeListener(final DraftOrderDialog owner) {
		super();
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		UniRequest.workWithModels = isChecked;
	}
}
