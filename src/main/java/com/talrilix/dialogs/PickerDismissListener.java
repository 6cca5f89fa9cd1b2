/*
 * When the choice picker closes, this listener copies its static result into
 * DraftOrderDialog.previewBitmap, which the confirm step later stores as the signature.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

final class PickerDismissListener implements DialogInterface.OnDismissListener {

	private ChoicePickerDialog picker;

	PickerDismissListener(DiscountDialog owner, ChoicePickerDialog picker) {
		this.picker=picker;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		DraftOrderDialog.previewBitmap = ChoicePickerDialog.getResult();
	}
}
