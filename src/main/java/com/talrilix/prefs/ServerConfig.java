package com.talrilix.prefs;

public final class ServerConfig {

    public static short serverIndex = 1;

    private static String primaryUrl = "http://ws1.example/";
    private static String secondaryUrl = "http://ws2.example/";

    /** The system property talrilix.server, where set, points every request at another host. */
    public static String getBaseUrl() {
        return System.getProperty("talrilix.server", serverIndex == 0 ? primaryUrl : secondaryUrl);
    }
}
