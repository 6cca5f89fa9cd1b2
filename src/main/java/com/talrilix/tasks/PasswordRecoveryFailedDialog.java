/*
 * Shows the email error message under the error title; PasswordRecoveryTask posts it when no reply
 * came back, and it reads the text through the context's resources.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Report a password recovery failure to the user.
 * 
 */
final class PasswordRecoveryFailedDialog implements Runnable
{
	private PasswordRecoveryTask owner;

	PasswordRecoveryFailedDialog(PasswordRecoveryTask passwordRecoveryTask)
	{
		owner = passwordRecoveryTask;
	}

	@Override
	public void run()
	{
		new MessageDialog(owner.context, owner.context.getResources().getString(R.string.msg_error_email), owner.context.getString(R.string.title_dialog_error)).show();
	}
}
