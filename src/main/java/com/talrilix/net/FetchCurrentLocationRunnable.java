package com.talrilix.net;

/**
 * Reads the user's last clock record, as text, without clocking.
 */
final class FetchCurrentLocationRunnable implements Runnable {

    private AsyncLocationTask task = null;
    private ResponseCallback callback = null;

    FetchCurrentLocationRunnable(AsyncLocationTask task, ResponseCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        FetchLocationRunnable.send(task, "0", null, callback);
    }
}
