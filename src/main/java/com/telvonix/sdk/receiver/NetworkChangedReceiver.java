/*
 * Watches connectivity broadcasts and reports a common event to TPFSdk only when the type from
 * NetworkUtils differs from the last one seen. register and unregister attach one shared instance
 * to the application context. The last-seen type is stored before reporting, so the payload
 * carries the new type.
 */
package com.telvonix.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络变化监听
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    /**
     * Shared receiver; register and unregister always pass this object, whichever instance they
     * are called on, so the two calls pair up.
     */
    public static final NetworkChangedReceiver instance = new NetworkChangedReceiver();

    /**
     * Last reported type, -1 until the first broadcast, so the first broadcast reports unless the
     * helper also returns -1.
     */
    private int networkType = -1;

    /**
     * Sends {"Extra": {"NetworkType": n}} with code 0; a JSONException is only printed and the
     * report still goes out.
     */
    private void reportNetworkChange() {
        TPFSdkInfo info = new TPFSdkInfo();
        JSONObject eventExtra = new JSONObject();
        try {
            eventExtra.put("NetworkType", networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info.put("Extra", eventExtra);
        TPFSdk.getInstance().onCommonResult(0, "success", "CommonEventKey_Network_State_Change", info);
    }

    public void register() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        TPFSdk.getInstance().getApplication().registerReceiver(instance, filter);
    }

    public void unregister() {
        TPFSdk.getInstance().getApplication().unregisterReceiver(instance);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            int newNetworkType = NetworkUtils.getNetworkInfoType();
            // Repeated broadcasts with the same type are dropped, e.g. two broadcasts both
            // yielding 1 produce one report.
            if (networkType == newNetworkType) {
                return;//网络状态未变化，忽略
            }
            networkType = newNetworkType;
            reportNetworkChange();
        }
    }
}
