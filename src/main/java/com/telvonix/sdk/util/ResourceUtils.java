/*
 * Looks up drawable ids by name with getIdentifier in the application given to TPFSdk.init, so
 * init must have run first.
 */
package com.telvonix.sdk.util;

import android.app.Application;

import com.telvonix.sdk.TPFSdk;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The app's drawable id for the name, 0 when there is none.
     */
    public static int getDrawableIdByName(String name) {
        Application application = TPFSdk.getInstance().getApplication();
        return application.getResources().getIdentifier(name, "drawable", application.getPackageName());
    }
}
