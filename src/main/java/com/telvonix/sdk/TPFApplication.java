/*
 * Hands the application to the SDK singleton when the process starts, so the manifest meta-data is
 * loaded before any activity needs it.
 */
package com.telvonix.sdk;

import android.app.Application;

/**
 * The application named in the manifest. It hands itself to the SDK before any activity starts.
 */
public class TPFApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TPFSdk.getInstance().init(this);
    }
}
