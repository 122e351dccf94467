/*
 * Posts the app's versionCode to the /hotupdate path and handles the answer on the main thread. A
 * HasUpdate of true reaches every SDK listener with the whole answer as info; anything else calls
 * the caller's onNoUpdate.
 */
package com.telvonix.sdk.module;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttp;
import com.telvonix.sdk.util.TPFLog;

/**
 * Asks the SDK server whether a newer version than the app's versionCode exists. A newer one is
 * reported as CommonEventKey_Hot_Update for the game to handle.
 */
public class TPFHotUpdate {

    private static final TPFHotUpdate instance = new TPFHotUpdate();

    public interface OnQueryHotUpdateResult {
        void onNoUpdate();
    }

    public static TPFHotUpdate getInstance() {
        return instance;
    }

    private TPFHotUpdate() {
    }

    public boolean isSupportMethod(String method) {
        // The method name is ignored; support depends only on the tpf_hot_update flag, which is
        // false when absent.
        return TPFSdk.getInstance().getTpfConfig().getBoolean("tpf_hot_update");
    }

    public void queryHotUpdate(Activity activity, final OnQueryHotUpdateResult result) {
        TPFSdkInfo request = new TPFSdkInfo();
        try {
            request.put("VersionCode", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info, the request is still sent, with no VersionCode.
            TPFLog.e("TPF.HotUpdate", "no package info: " + e.getMessage());
        }
        TPFHttp.post("/hotupdate", request.toJson(), new TPFHttp.Callback() {
            @Override
            public void onAnswer(TPFSdkInfo answer) {
                // The value is compared as text, so both a JSON true and the string "true" count.
                // A failed request's answer has no HasUpdate and so leads to onNoUpdate. Only the
                // no-update path calls result.
                if ("true".equals(answer.getString("HasUpdate"))) {
                    TPFSdk.getInstance().onCommonResult(0, "new version", "CommonEventKey_Hot_Update", answer);
                } else {
                    result.onNoUpdate();
                }
            }
        });
    }
}
