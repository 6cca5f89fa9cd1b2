/*
 * Dialog button handler that dismisses the dialog by cancelling it; the activity argument is
 * ignored.
 */
package com.talrilix.activities;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	CancelClickListener(CategorySelectActivity activity)
	{
	}

	@Override
	public final void onClick( DialogInterface dialog, int which )
	{
		dialog.cancel();
	}
}
