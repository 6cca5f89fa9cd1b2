/*
 * Shows the erx_no_item_details string as a short toast on the application context, then closes
 * the task's splash dialog.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.widget.Toast;

import com.talrilix.R;

final class NoItemRunnable implements Runnable {

	private ItemDetailsTask owner;

	NoItemRunnable(ItemDetailsTask theOwner) {
		owner = theOwner;
	}

	public final void run() {
		Context context = owner.context.getApplicationContext();
		int messageId = R.string.erx_no_item_details;
		String errorMsg = owner.context.getString(messageId);
		Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		owner.dismissProgress();
	}

}
