/*
 * Base class for the pay plug-in. createPlugin calls its Activity constructor; the defaults answer
 * false or a null pre-pay info.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Pay plug-in base. A channel overrides what it supports; the rest does nothing.
 */
public class TPFDefaultPay {

    public TPFDefaultPay(Activity activity) {
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public boolean pay(TPFSdkInfo info) {
        return false;
    }

    public String getPrePayInfo() {
        return null;
    }
}
