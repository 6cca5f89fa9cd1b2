/*
 * Debounces edits of the grand total in the same way as DiscountWatcher, but sets fromTotalEdit to
 * true. As a result, recalculate derives the discount percent from the typed total 600 ms after
 * the last change.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class TotalWatcher implements TextWatcher {

	public boolean enabled;
	private DiscountDialog owner;
	TotalWatcher(DiscountDialog owner) {
		this.owner=owner;
		enabled = true;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (enabled) {
			owner.handler.removeCallbacks(owner.recalcTask);
			owner.fromTotalEdit = true;
			owner.handler.postDelayed(owner.recalcTask, 600);}
	}
}
