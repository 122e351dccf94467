/*
 * Waits, as an SDK listener, for the result of the private protocol that is shown automatically,
 * then moves the splash flow on to the hot-update check.
 */
package com.telvonix.sdk.activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.util.TPFLog;

class ProtocolResultListener extends TPFDefaultSdkListener {

    final TPFSplashActivity activity;

    ProtocolResultListener(TPFSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommonResult(int code, String msg, String common_key, TPFSdkInfo sdkInfo) {
        TPFLog.d("TPF.Splash", "onCommonResult, code:" + code + ",common_key:" + common_key);
        // Results with any other key are ignored. Unregistering right after moving on stops a
        // later result with this key from starting the check a second time.
        if (common_key.equals("CommonEventKey_Auto_Show_Private_Protocol")) {
            activity.checkHotUpdate();
            TPFSdk.getInstance().unRegisterSDKListener(this);
        }
    }
}
