/*
 * Shows a MessageDialog with the error_msg_no_data text and error_msg_title title, using the
 * context of the OpenOrdersLoader it holds.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class OpenOrdersErrorRunnable implements Runnable
{
	private OpenOrdersLoader loader = null;

	OpenOrdersErrorRunnable(OpenOrdersLoader loader) {
		super();

		this.loader = loader;
	}

	public final void run () {
		(new MessageDialog(this.loader.context, this.loader.context.getString(R.string.error_msg_no_data), this.loader.context.getString(R.string.error_msg_title))).show();
	}
}
