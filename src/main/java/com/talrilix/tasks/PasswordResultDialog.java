package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Show the password recovery result to the user.
 * 
 */
final class PasswordResultDialog implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * context.
	 */
	private PasswordRecoveryTask owner;
	private String result;

	PasswordResultDialog(PasswordRecoveryTask passwordRecoveryTask, String res)
	{
		owner = passwordRecoveryTask;
		result = res;
	}

	@Override
	public void run()
	{
		// The Result text from the server is shown unchanged under the success title, whatever it
		// says.
		new MessageDialog(owner.context, result, owner.context.getString(R.string.title_dialog_success)).show();
	}
}
