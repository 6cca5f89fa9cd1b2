package com.talrilix.net;

import android.location.Location;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.WebClient;

/**
 * Clocks in at the given location. The server answers with the user's last clock record as text.
 */
final class FetchLocationRunnable implements Runnable {

    private AsyncLocationTask task = null;
    private Location location = null;
    private ResponseCallback callback = null;

    FetchLocationRunnable(AsyncLocationTask task, Location location, ResponseCallback callback) {
        this.task = task;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(task, "1", location, callback);
    }

    /**
     * Sends one time-clock command: Mode 1 clocks in, 2 clocks out (both at the location), 0 only
     * reads the last record. The reply text, or the error, is posted on the task's handler.
     */
    static void send(AsyncLocationTask task, String mode, Location location, ResponseCallback callback) {
        UniRequest request = new UniRequest("Tasks/TimeClock.aspx", "execute");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("Mode", mode);
        if (location != null) {
            request.addParam("Lat", String.valueOf(location.getLatitude()));
            request.addParam("Lon", String.valueOf(location.getLongitude()));
        }

        try {
            String response = WebClient.send(request);
            if (response == null) {
                throw new Exception();
            }
            if (callback != null)
                task.handler.post(new ResultPoster(task, callback, response));

        } catch (Exception e) {
            // The callback receives the localized msg_error text, which the dialog shows.
            Exception ex = new Exception(task.context.getString(R.string.msg_error));
            if (callback != null)
                task.handler.post(new CallbackErrorRunnable(task, callback, ex));
        }
    }
}
