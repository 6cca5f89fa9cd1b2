/*
 * Serves as both the location listener and the timeout task for one LocationHelper request. The
 * first fix from either provider is compared with the owner's cached last-known location, the
 * better one is delivered, and all updates and the pending timeout are removed. If the timeout
 * runs first, the same cleanup happens and null is delivered.
 */
package com.talrilix.prefs;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener
        implements LocationListener, Runnable {

    /**
     * Shares lastLocation, handler and locationManager with the helper that created this listener.
     */
    private LocationHelper owner;
    private LocationCallback callback;

    public LocationUpdateListener(LocationHelper owner, LocationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private void stopUpdates() {
        owner.locationManager.removeUpdates(this);
        owner.handler.removeCallbacks(this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // A class-wide lock makes a fix and the timeout run one at a time.
        synchronized (LocationUpdateListener.class) {

            // The cached location is kept when it beats the new fix, so the delivered value may be
            // older than this update.
            if (owner.lastLocation != null) {
                if (owner.isBetterLocation(location, owner.lastLocation)) {
                    owner.lastLocation = location;
                }
            } else {
                owner.lastLocation = location;
            }


            // Removes both provider registrations and the queued timeout before delivering, so a
            // single fix ends the request.
            stopUpdates();

            if (callback != null) {
                callback.deliver(owner.lastLocation);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void run() {

        // The timeout path delivers null even when a cached last-known location exists.
        synchronized (LocationUpdateListener.class) {
            stopUpdates();
            if (callback != null) {
                callback.deliver(null);
            }
        }
    }
}
