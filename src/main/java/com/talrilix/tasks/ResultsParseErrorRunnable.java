/*
 * Shows a MessageDialog with the error_msg_no_data text and error_msg_title title, using the
 * context of the ResultsLoadTask it holds.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ResultsParseErrorRunnable implements Runnable
{
	private ResultsLoadTask task = null;

	ResultsParseErrorRunnable(ResultsLoadTask task) {
		super();
		
		this.task = task;
	}

	public final void run () {
		(new MessageDialog(this.task.context, this.task.context.getString(R.string.error_msg_no_data), this.task.context.getString(R.string.error_msg_title))).show();
	}
}
