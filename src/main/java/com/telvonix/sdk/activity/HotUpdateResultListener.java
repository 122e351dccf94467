/*
 * Receives the result of the hot-update query for the splash screen, and opens the configured main
 * activity when no update is reported.
 */
package com.telvonix.sdk.activity;

import com.telvonix.sdk.module.TPFHotUpdate;

class HotUpdateResultListener implements TPFHotUpdate.OnQueryHotUpdateResult {

    final TPFSplashActivity activity;

    HotUpdateResultListener(TPFSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoUpdate() {
        activity.startMainActivity();
    }
}
