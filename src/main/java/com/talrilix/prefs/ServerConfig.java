package com.talrilix.prefs;

public final class ServerConfig {

    public static short serverIndex = 1;

    private static String primaryUrl = "http://ws1.example/";
    private static String secondaryUrl = "http://ws2.example/";

    public static String getBaseUrl() {
        return serverIndex == 0 ? primaryUrl : secondaryUrl;
    }
}
