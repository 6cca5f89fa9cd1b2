/*
 * Shows the erx_server string as a short toast on the owning task's context, then finishes that
 * context, which must therefore be an Activity.
 */
package com.talrilix.tasks;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.talrilix.R;

final class ErrorFinishRunnable implements Runnable {

	private CategoriesLoadTask owner;

	ErrorFinishRunnable(CategoriesLoadTask theOwner) {
		owner = theOwner;
	}

	public final void run() {
		Context context = owner.context;
		int messageId = R.string.erx_server;
		String errorMsg = context.getResources().getString(messageId);
		Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		((Activity) context).finish();
	}
}
