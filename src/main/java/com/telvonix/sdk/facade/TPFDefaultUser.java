/*
 * Base class for the user plug-in, built by createPlugin through its public Activity constructor.
 * Each action answers false by default. loginCallback receives the server's answer to
 * TPFLogin.channelAuth on the main thread, and here it does nothing.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * User plug-in base. A channel overrides what it supports; the rest does nothing.
 */
public class TPFDefaultUser {

    public TPFDefaultUser(Activity activity) {
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public boolean login() {
        return false;
    }

    public void loginCallback(TPFSdkInfo loginDetail) {
    }

    public boolean logout() {
        return false;
    }

    public boolean submitExtraData(TPFSdkInfo params) {
        return false;
    }

    public boolean exit() {
        return false;
    }

    public boolean queryAntiAddiction(TPFSdkInfo params) {
        return false;
    }

    public boolean realNameRegister(TPFSdkInfo userInfo) {
        return false;
    }
}
