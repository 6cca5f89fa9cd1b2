package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Show the server's message to the user.
 * 
 */
final class ErrorDialogTask implements Runnable
{
	/**
	 * Keep a reference to the parent task, in order to reach its context.
	 */
	private ReceiptSubmitTask owner;
	private String message;

	ErrorDialogTask(ReceiptSubmitTask receiptSubmitTask, String msg)
	{
		owner = receiptSubmitTask;
		message = msg;
	}

	@Override
	public void run()
	{
		// Shows the server's Msg text as is, under the success title.
		new MessageDialog(owner.context, message, owner.context.getString(R.string.title_dialog_success)).show();
	}
}
