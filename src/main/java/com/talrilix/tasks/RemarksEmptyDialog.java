/*
 * Shows the no-remarks message under the error title; RemarksTask posts it when the remarks
 * request returned no reply.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class RemarksEmptyDialog implements Runnable
{
	private RemarksTask owner;

	RemarksEmptyDialog(RemarksTask remarksTask)
	{
		owner = remarksTask;
	}

	@Override
	public void run()
	{
		new MessageDialog(owner.context, owner.context.getString(R.string.msg_no_remarks), owner.context.getString(R.string.title_dialog_error)).show();
	}
}
