/*
 * Button handler for a ListFragment dialog. It opens the system location settings screen through
 * the owner's context and ignores which button was pressed.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	// the owner dialog
	private ListFragment owner = null;

	LocationSettingsClickListener(ListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i) {
		// open the device location settings screen
		final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		owner.context.startActivity(intent);
	}
}
