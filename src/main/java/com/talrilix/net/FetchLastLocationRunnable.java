package com.talrilix.net;

import android.location.Location;

/**
 * Clocks out at the given location. The server answers with the user's last clock record as text.
 */
final class FetchLastLocationRunnable implements Runnable {

    private AsyncLocationTask task = null;
    private Location location = null;
    private ResponseCallback callback = null;

    FetchLastLocationRunnable(AsyncLocationTask task, Location location, ResponseCallback callback) {
        this.task = task;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void run() {
        FetchLocationRunnable.send(task, "2", location, callback);
    }
}
