/*
 * Shows the same error_msg_no_data dialog as CustomerErrorRunnable; CustomerSearchTask publishes
 * it when the response cannot be parsed as the expected JSON.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class CustomerParseErrorRunnable implements Runnable
{
	private CustomerSearchTask task = null;

	CustomerParseErrorRunnable(CustomerSearchTask task) {
		super();
		
		this.task = task;
	}

	public final void run () {
		(new MessageDialog(this.task.context, this.task.context.getString(R.string.error_msg_no_data), this.task.context.getString(R.string.error_msg_title))).show();
	}
}
