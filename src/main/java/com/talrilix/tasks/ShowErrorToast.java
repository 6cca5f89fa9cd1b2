/*
 * Shows the erx_server string as a short toast on the owning task's context. Unlike
 * ErrorFinishRunnable, it leaves the activity open.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.widget.Toast;

import com.talrilix.R;

final class ShowErrorToast implements Runnable {

	private CategoriesLoadTask owner;

	ShowErrorToast(CategoriesLoadTask theOwner) {
		owner = theOwner;
	}

	public final void run() {
		Context context = owner.context;
		int messageId = R.string.erx_server;
		String errorMsg = context.getResources().getString(messageId);
		Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
	}
}
