/*
 * Calls onError on the stored callback with the stored exception, on whichever thread runs it. It
 * keeps only the callback and the exception.
 */
package com.talrilix.net;

final class CallbackErrorRunnable implements Runnable {

    private Exception error = null;
    private ResponseCallback callback;

    CallbackErrorRunnable(AsyncLocationTask task, final ResponseCallback callback, Exception e) {
        this.callback = callback;
        this.error = e;
    }

    @Override
    public void run() {
        callback.onError(error);
    }
}
