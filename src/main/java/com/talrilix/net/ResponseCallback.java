/*
 * Receives either the parsed result as an untyped object or the exception that ended the request.
 */
package com.talrilix.net;

public interface ResponseCallback {
    void onSuccess(Object data);
    void onError(Exception e);
}
