/*
 * Shows the error_msg_no_data dialog in ServiceSearchTask's context; that task publishes it when
 * the response is null or the send throws.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ServiceErrorRunnable implements Runnable
{
	private ServiceSearchTask task = null;

	ServiceErrorRunnable(ServiceSearchTask task) {
		super();
		
		this.task = task;
	}

	public final void run () {
		(new MessageDialog(this.task.context, this.task.context.getResources().getString(R.string.error_msg_no_data), this.task.context.getString(R.string.error_msg_title))).show();
	}
}
