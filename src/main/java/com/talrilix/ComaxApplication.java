package com.talrilix;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application class. It keeps the application context for code that has none at
 * hand, such as UniRequest and the net tasks.
 */
public class ComaxApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
