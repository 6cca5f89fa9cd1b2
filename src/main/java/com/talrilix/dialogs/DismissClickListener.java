/*
 * Closes the confirm dialog when its cancel button is pressed, without loading or printing
 * anything.
 */
package com.talrilix.dialogs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private ConfirmDialog dialog;

	DismissClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
