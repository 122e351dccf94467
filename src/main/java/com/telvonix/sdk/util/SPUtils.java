/*
 * Stores strings in the private "tpf_sdk" preferences of the application given to TPFSdk.init,
 * looking the file up on every call.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvonix.sdk.TPFSdk;

/**
 * The SDK's values in the app's SharedPreferences.
 */
public final class SPUtils {

    private static final SPUtils instance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return TPFSdk.getInstance().getApplication().getSharedPreferences("tpf_sdk", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the value in memory at once, so a getString straight after sees it.
        preferences().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }
}
