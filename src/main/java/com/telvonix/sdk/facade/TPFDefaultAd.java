/*
 * Base class for the ad plug-in. createPlugin needs its public Activity constructor, and every
 * default answers false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Ad plug-in base. A channel overrides what it supports; the rest does nothing.
 */
public class TPFDefaultAd {

    public TPFDefaultAd(Activity activity) {
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public boolean loadAd(int adType, TPFSdkInfo sdkInfo) {
        return false;
    }

    public boolean showAd(int adType, TPFSdkInfo sdkInfo) {
        return false;
    }
}
