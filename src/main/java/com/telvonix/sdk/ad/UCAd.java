/*
 * Exposes the UC ad SDK through the TPFDefaultAd facade. Construction registers UCAdSDK's protocol
 * and activity hooks, and loadAd and showAd pass requests straight to the shared UCAdSDK instance.
 */
package com.telvonix.sdk.ad;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

public class UCAd extends TPFDefaultAd {
    private static final String[] SUPPORT_METHODS = {"loadAd", "showAd"};
    private static final String TAG = "TPF.UC_AD";

    public UCAd(Activity activity) {
        super(activity);
        UCAdSDK.getInstance().initActivity();
    }

    @Override
    public boolean loadAd(int adType, TPFSdkInfo sdkInfo) {
        TPFLog.d(TAG, "loadAd type=" + adType + "info:" + sdkInfo.toJson());
        UCAdSDK.getInstance().loadAd(adType, sdkInfo);
        // Returns true only to signal the request was accepted. The outcome arrives later through
        // TPFSdk.onAdResult.
        return true;
    }

    @Override
    public boolean showAd(int adType, TPFSdkInfo sdkInfo) {
        TPFLog.d(TAG, "showAd type=" + adType + ",info=" + sdkInfo.toJson());
        UCAdSDK.getInstance().showAd(adType, sdkInfo);
        return true;
    }

    @Override
    public boolean isSupportMethod(String declaredMethod) {
        // Only the method names loadAd and showAd count as supported.
        return TPFUtil.contain(SUPPORT_METHODS, declaredMethod);
    }
}
