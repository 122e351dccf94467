/*
 * Reads the active network type from the ConnectivityManager of the application given to
 * TPFSdk.init, so init must have run first.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvonix.sdk.TPFSdk;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The active network's type (ConnectivityManager.TYPE_*), -1 with no active network.
     */
    public static int getNetworkInfoType() {
        ConnectivityManager manager = (ConnectivityManager) TPFSdk.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
