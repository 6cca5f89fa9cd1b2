package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Report a sale lookup error to the user.
 * 
 */
final class SaleLookupErrorDialog implements Runnable
{
	/**
	 * Keep a reference to the parent (owner) task, in order to reach its
	 * context.
	 */
	private SaleLookupTask owner;

	SaleLookupErrorDialog(SaleLookupTask saleLookupTask)
	{
		owner = saleLookupTask;
	}

	@Override
	public void run()
	{
		// Shown when the response is not JSON or lacks a Table array.
		new MessageDialog(owner.context, owner.context.getString(R.string.msg_error_general), owner.context.getString(R.string.title_dialog_error)).show();
	}
}
