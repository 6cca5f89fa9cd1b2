/*
 * Dialog button handler for logging out: it returns the category screen through navigateBack,
 * applies the flip transition and writes an info log entry.
 */
package com.talrilix.activities;

import android.content.DialogInterface;
import android.util.Log;

import com.talrilix.R;

final class LogoutClickListener implements DialogInterface.OnClickListener
{
	private CategorySelectActivity activity;
	
	LogoutClickListener(CategorySelectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		activity.navigateBack();
		// The transition is set right after navigateBack so it applies to the screen change that
		// call started.
		activity.overridePendingTransition(R.anim.newflipleft, R.anim.newflipright);
		Log.i("LOGOUT", "START");
	}
}
