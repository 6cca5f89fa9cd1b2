package com.talrilix.dialogs;

import android.view.View;

/**
 * דיאלוג אישור הדפסה שני
 * מאזין ללחיצה על לחצן הביטול
 */
final class CancelClickListener implements android.view.View.OnClickListener {

	private ConfirmDialog2 dialog;

	CancelClickListener(ConfirmDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Only closes the dialog. No print task is started.
		dialog.dismiss();
	}
}
