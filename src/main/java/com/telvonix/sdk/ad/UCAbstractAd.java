/*
 * Base for ad placements. It turns each ad lifecycle event into one TPFSdk.onAdResult call with a
 * fixed result code and a JSON body. Subclasses load and show the ad and call the package-private
 * on* hooks. posId, which subclasses set, is sent as AdId in every callback.
 */
package com.telvonix.sdk.ad;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UCAbstractAd {
    protected static final String TAG = "TPF.UC_Ad";
    String posId;

    abstract int getAdType();

    public abstract void loadAd(TPFSdkInfo sdkInfo);

    public abstract void showAd();

    public void close() {
    }

    public void click() {
    }

    public abstract void destroy();

    void onReady() {
        TPFLog.d(TAG, getAdType() + "ad ready");
        // Codes per event: ready 10030, show 10031, click 10032, complete 10033, reward 10034,
        // close 10035, error 10036, load fail 10037. Success events pass 0 as the SDK error code.
        sendCallback(10030, "ad ready", 0);
    }

    void onShow() {
        TPFLog.d(TAG, getAdType() + "ad show");
        sendCallback(10031, "ad show", 0);
    }

    void onClick() {
        TPFLog.d(TAG, getAdType() + "ad click");
        sendCallback(10032, "ad click", 0);
    }

    void onComplete() {
        TPFLog.d(TAG, getAdType() + "ad complete");
        sendCallback(10033, "ad complete", 0);
    }

    void onClose() {
        TPFLog.d(TAG, getAdType() + "ad close");
        sendCallback(10035, "ad close", 0);
    }

    void onFail(int sdkErrCode, String msg) {
        TPFLog.e(TAG, getAdType() + "ad load fail:" + msg);
        sendCallback(10037, msg, sdkErrCode);
    }

    void onError(int sdkErrCode, String msg) {
        TPFLog.e(TAG, getAdType() + "ad ad error:msg=" + msg + ",code=" + sdkErrCode);
        sendCallback(10036, msg, sdkErrCode);
    }

    void onReward() {
        TPFLog.d(TAG, this.posId + " onReward");
        sendCallback(10034, "ad reward", 0);
    }

    private void sendCallback(int code, String msg, int sdkErrCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("AdId", this.posId);
            json.put("AdType", getAdType());
            json.put("AdResult", msg);
            json.put("SdkErrCode", sdkErrCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TPFSdk.getInstance().onAdResult(code, msg, null, json);
    }
}
