/*
 * Shows the error_msg_no_data dialog for DraftOrderLoadTask when the reply is not valid JSON or
 * lacks a Params object.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DraftOrderParseErrorRunnable implements Runnable
{
	private DraftOrderLoadTask task = null;

	DraftOrderParseErrorRunnable(DraftOrderLoadTask task) {
		super();
		
		this.task = task;
	}

	public final void run () {
		(new MessageDialog(this.task.context, this.task.context.getString(R.string.error_msg_no_data), this.task.context.getString(R.string.error_msg_title))).show();
	}
}
