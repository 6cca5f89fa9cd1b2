/*
 * Runnable that shows a MessageDialog built from two string resources of the given Context; the
 * task passed to the constructor is not stored.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class ErrorDialogPoster implements Runnable {
	private Context context;
	
	ErrorDialogPoster(BaseAsyncTask from, Context c) {
		context = c;
	}
	
	public final void run() {
		MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.sql_info), context.getString(R.string.server_error));
		dialog.show();
	}
}
