/*
 * Shows the error_msg_no_data dialog in SerialSearchTask's context; that task publishes it when
 * the server response is null.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class SerialErrorRunnable implements Runnable
{
	private SerialSearchTask task = null;

	SerialErrorRunnable(SerialSearchTask task) {
		super();
		
		this.task = task;
	}

	public final void run () {
		(new MessageDialog(this.task.context, this.task.context.getResources().getString(R.string.error_msg_no_data), this.task.context.getString(R.string.error_msg_title))).show();
	}
}
