package com.miravio.translator.kmen.share;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context so code without a Context of its own
 * (callbacks, the REST client) can reach resources and preferences.
 */
public class RSApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
