/*
 * Shows the error_msg_no_data dialog for SerialSearchTask when the response cannot be parsed as
 * the expected JSON.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class SerialParseErrorRunnable implements Runnable
{
	private SerialSearchTask task = null;

	SerialParseErrorRunnable(SerialSearchTask task) {
		super();
		
		this.task = task;
	}

	public final void run () {
		(new MessageDialog(this.task.context, this.task.context.getString(R.string.error_msg_no_data), this.task.context.getString(R.string.error_msg_title))).show();
	}
}
