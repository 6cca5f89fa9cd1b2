/*
 * Debounces edits of the discount percent. Each change cancels any pending RecalcRunnable and
 * posts a new one 600 ms later with fromTotalEdit set to false, so recalculate treats the percent
 * as the input. recalculate clears enabled while it rewrites the field.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class DiscountWatcher implements TextWatcher {

	public boolean enabled;
	private DiscountDialog owner;

	DiscountWatcher(DiscountDialog owner2) {
		this.owner=owner2;
		enabled=true;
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
			owner.fromTotalEdit = false;
			owner.handler.postDelayed(owner.recalcTask, 600);}
	}
}
