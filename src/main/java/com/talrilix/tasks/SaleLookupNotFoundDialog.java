package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Report a failed sale lookup to the user, when no response was received.
 * 
 */
final class SaleLookupNotFoundDialog implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * context.
	 */
	private SaleLookupTask owner;

	SaleLookupNotFoundDialog(SaleLookupTask saleLookupTask)
	{
		owner = saleLookupTask;
	}

	@Override
	public void run()
	{
		// Uses the general error text, the same as SaleLookupErrorDialog, so both failures look
		// alike to the user.
		new MessageDialog(owner.context, owner.context.getResources().getString(R.string.msg_error_general), owner.context.getString(R.string.title_dialog_error))
				.show();
	}
}
