package com.talrilix.dialogs;

import android.location.Location;

import com.talrilix.prefs.AppUtils;

/**
 * Sends a request for a delivered location, or reports failure when none arrives.
 */
final class ListLocationCallback implements com.talrilix.prefs.LocationCallback {
	// dialog this callback belongs to
	final ListFragment owner;
	// selects which request is sent for the delivered location
	private boolean useLastKnown = false;

	ListLocationCallback(final ListFragment owner, boolean useLastKnown) {
		this.owner = owner;
		this.useLastKnown = useLastKnown;
	}

	@Override
	public final void deliver(final Location location) {
		if (location != null) {
			// send the request for the location
			if (useLastKnown) {
				owner.showProgress();
				owner.locator.fetchLastLocation(location, new ResultHandler(this));
			} else {
				owner.showProgress();
				owner.locator.fetchLocation(location, new ResultHandlerCopy(this));
			}
		} else {
			// reset the state of the owner
			ListFragment.resetState(owner);
			// tell the user something went wrong and terminate current operation
			owner.hideProgress();
			// A null location resets the owner, hides the progress and shows an error dialog.
			AppUtils.showDialog(owner.context, owner.context.getString(2131099772), owner.context.getString(2131099838));
		}
	}
}
