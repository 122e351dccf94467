/*
 * No-op base for setSdkListener. TPFSdk calls each method on every registered listener, so a game
 * can override only some of them. The login and logout hooks run after the TPFLogin flag has been
 * updated for codes 4 and 8.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

/**
 * Every result the SDK reports. The game overrides the ones it wants.
 */
public class TPFDefaultSdkListener {

    public void onLoginResult(int code, String msg, TPFSdkInfo sdkInfo) {
    }

    public void onLogoutResult(int code, String msg, TPFSdkInfo sdkInfo) {
    }

    public void onPayResult(int code, String msg, TPFSdkInfo sdkInfo) {
    }

    public void onExitResult(int code, String msg, TPFSdkInfo sdkInfo) {
    }

    public void onRealNameVerify(int code, String msg, TPFSdkInfo sdkInfo) {
    }

    public void onAdResult(int code, String msg, TPFSdkInfo sdkInfo, JSONObject adInfo) {
    }

    public void onCommonResult(int code, String msg, String commonKey, TPFSdkInfo sdkInfo) {
    }
}
