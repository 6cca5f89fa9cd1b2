/*
 * Shows the general error message under the error dialog title in a MessageDialog when run. It
 * builds the dialog from the context that was handed to the constructor and kept in the field.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Report an unexpected error to the user.
 * 
 */
final class ContextErrorDialog implements Runnable
{
	private Context context;

	ContextErrorDialog(BaseAsyncTask baseAsyncTask, Context ctx)
	{
		context = ctx;
	}

	@Override
	public void run()
	{
		new MessageDialog(context, context.getResources().getString(R.string.msg_error_general), context.getString(R.string.title_dialog_error)).show();
	}
}
