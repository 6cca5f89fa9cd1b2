/*
 * Shows a message dialog on the login task's context, with the erx_bad_login text and the
 * msg_error_title title.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ShowMessageRunnable implements Runnable {

	private LoginTask owner;

	ShowMessageRunnable(LoginTask theOwner) {
		owner = theOwner;
	}

	public final void run() {
		new MessageDialog(owner.context, this.owner.context.getString(R.string.erx_bad_login), this.owner.context.getString(R.string.msg_error_title)).show();
	}
}
