/*
 * Shows the email error message under the error title; PasswordRecoveryTask posts it when the
 * server reply is not JSON or lacks a Result field.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Show a password error to the user.
 * 
 */
final class PasswordErrorDialog implements Runnable
{
	private PasswordRecoveryTask owner;

	PasswordErrorDialog(PasswordRecoveryTask passwordRecoveryTask)
	{
		owner = passwordRecoveryTask;
	}

	@Override
	public void run()
	{
		new MessageDialog(owner.context, owner.context.getString(R.string.msg_error_email), owner.context.getString(R.string.title_dialog_error)).show();
	}
}
