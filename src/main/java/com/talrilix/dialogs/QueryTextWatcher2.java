/*
 * Keeps the shared order's document date in step with an edited text field, copying the whole text
 * on each change. The owner dialog passed to the constructor is not stored.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.prefs.UniRequest;

final class QueryTextWatcher2 implements TextWatcher {

	QueryTextWatcher2(final DraftOrderDialog owner) {
		super();

	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		UniRequest.params.setDocDate(s.toString());
	}
}
