/*
 * Closes the MessageDialog it holds whenever the bound view is clicked. MessageDialog attaches it
 * to its OK button.
 */
package com.talrilix.dialogs;

import android.view.View;

final class MessageDismissListener implements View.OnClickListener {

	private MessageDialog dialog = null;

	MessageDismissListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
