/*
 * Stand-in for the game that embeds the SDK: its main activity starts the SDK and logs every
 * result it receives.
 */
package com.telvonix.stub;

import android.app.Activity;
import android.os.Bundle;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONObject;

public class GameActivity extends Activity {

    private static final String TAG = "TPF.Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TPFSdk.getInstance().setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onLoginResult(int code, String msg, TPFSdkInfo sdkInfo) {
                TPFLog.i(TAG, "login " + code + " " + msg + " " + sdkInfo);
            }

            @Override
            public void onLogoutResult(int code, String msg, TPFSdkInfo sdkInfo) {
                TPFLog.i(TAG, "logout " + code + " " + msg);
            }

            @Override
            public void onPayResult(int code, String msg, TPFSdkInfo sdkInfo) {
                TPFLog.i(TAG, "pay " + code + " " + msg + " " + sdkInfo);
            }

            @Override
            public void onExitResult(int code, String msg, TPFSdkInfo sdkInfo) {
                TPFLog.i(TAG, "exit " + code + " " + msg);
            }

            @Override
            public void onRealNameVerify(int code, String msg, TPFSdkInfo sdkInfo) {
                TPFLog.i(TAG, "real name " + code + " " + msg);
            }

            @Override
            public void onAdResult(int code, String msg, TPFSdkInfo sdkInfo, JSONObject adInfo) {
                TPFLog.i(TAG, "ad " + code + " " + msg + " " + adInfo);
            }

            @Override
            public void onCommonResult(int code, String msg, String commonKey, TPFSdkInfo sdkInfo) {
                TPFLog.i(TAG, "common " + commonKey + " " + code + " " + msg + " " + sdkInfo);
            }
        });
        TPFSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onDestroy() {
        TPFSdk.getInstance().onDestroy();
        super.onDestroy();
    }
}
