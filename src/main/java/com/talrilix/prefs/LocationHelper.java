package com.talrilix.prefs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

public final class LocationHelper {

    Location lastLocation;
    Handler handler = new Handler();

    LocationManager locationManager;

    public LocationHelper(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final void requestLocation(LocationCallback callback) {

        boolean isLocationAvailable = false;

        // Do I have any providers that are able to give me a location?
        final boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps_enabled || network_enabled) {
            isLocationAvailable = true;
        }

        if (!isLocationAvailable) {
            Log.w("MLocationService", "Can't get location service. disabled");
            callback.deliver(null);
            return;
        }

        long timeout = 30000;

        LocationUpdateListener locationListener = new LocationUpdateListener(this, callback);

        handler.postDelayed(locationListener, timeout); // time-boxed

        Location lastLocationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location lastLocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (lastLocationGPS != null && lastLocationNetwork != null) {
            lastLocation = isBetterLocation(lastLocationGPS, lastLocationNetwork) ? lastLocationGPS : lastLocationNetwork;
        } else if (lastLocationGPS != null) {
            lastLocation = lastLocationGPS;
        } else {
            lastLocation = lastLocationNetwork;
        }

        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        } catch (Exception ignored) {
            handler.removeCallbacks(locationListener);
            locationManager.removeUpdates(locationListener);
            callback.deliver(null);
        }
    }

    protected final boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > 1000 * 60 * 2;
        boolean isSignificantlyOlder = timeDelta < -1000 * 60 * 2;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = location.getProvider() == null ? currentBestLocation.getProvider()
                                                                    == null : location
                                             .getProvider()
                                             .equals(currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }


}
