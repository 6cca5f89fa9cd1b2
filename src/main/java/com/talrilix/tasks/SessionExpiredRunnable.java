/*
 * Shows the erx_session_expired message dialog on the login task's context, then starts
 * LoginActivity from that context. Finally it sets LoginActivity.animateOnResume to false.
 */
package com.talrilix.tasks;

import android.content.Intent;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.dialogs.MessageDialog;

final class SessionExpiredRunnable implements Runnable {

	private LoginTask owner;

	SessionExpiredRunnable(LoginTask theOwner) {
		this.owner = theOwner;
	}

	public final void run() {

		MessageDialog sessionExpired = new MessageDialog(this.owner.context, this.owner.context.getString(R.string.erx_session_expired), this.owner.context.getString(R.string.msg_error_title));
		sessionExpired.show();

		Intent intent = new Intent(this.owner.context, LoginActivity.class);
		this.owner.context.startActivity(intent);

		LoginActivity.animateOnResume = false;
	}
}
