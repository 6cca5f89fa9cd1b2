package com.talrilix.prefs;

/**
 * The name the net tasks use for ApiClient: their package has an ApiClient class of its own.
 */
public final class WebClient {

    public static String send(UniRequest request) throws Exception {
        return ApiClient.sendRequest(request);
    }
}
