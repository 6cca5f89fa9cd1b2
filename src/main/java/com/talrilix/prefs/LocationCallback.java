/*
 * Receives a location result, or null when no provider is enabled or the wait ends without one.
 */
package com.talrilix.prefs;

import android.location.Location;

public interface LocationCallback {

    public void deliver(Location location);
}
