/*
 * Shows a short toast with the msg_include_endpoint string on the application context, then asks
 * the owning BaseAsyncTask to dismiss its progress indicator.
 */
package com.talrilix.tasks;

import android.widget.Toast;

import com.talrilix.R;

final class ToastDismissRunnable implements Runnable
{
	private BaseAsyncTask owner;

	ToastDismissRunnable(BaseAsyncTask owner) {
		this.owner = owner;
	}

	public final void run() {
		// The owner's context must be set, since both the toast and its text are taken from it.
		Toast.makeText(this.owner.context.getApplicationContext(), this.owner.context.getString(R.string.msg_include_endpoint), Toast.LENGTH_SHORT).show();
		this.owner.dismissProgress();
	}
}
