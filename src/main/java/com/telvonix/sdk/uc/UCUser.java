/*
 * User facade for the channel: it lists the method names it handles and forwards login, logout,
 * exit, role data and anti-addiction calls to the UCSDK singleton. Creating it calls
 * UCSDK.onActivityCreate, which starts the protocol-gated init and sets the activity hooks.
 */
package com.telvonix.sdk.uc;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.util.TPFUtil;

/**
 * 用户
 */
public class UCUser extends TPFDefaultUser {

    /**
     * 支持的方法
     */
    private final String[] supportedMethods = {
            "login",
            "exit",
            "logout",
            "submitExtraData",
            "queryAntiAddiction",
            "realNameVerify",
    };

    @Override
    public boolean isSupportMethod(String method) {
        return TPFUtil.contain(supportedMethods, method);
    }

    public UCUser(Activity activity) {
        super(activity);
        UCSDK.getInstance().onActivityCreate();
    }

    @Override
    public boolean login() {
        UCSDK.getInstance().login();
        return true;
    }

    @Override
    public void loginCallback(TPFSdkInfo loginDetail) {
        // Receives the server's answer to the channelAuth call that UCSDK started.
        UCSDK.getInstance().loginCallback(loginDetail);
    }

    @Override
    public boolean logout() {
        UCSDK.getInstance().logout();
        return true;
    }

    @Override
    public boolean submitExtraData(TPFSdkInfo params) {
        return UCSDK.getInstance().submitExtraData(params);
    }

    @Override
    public boolean exit() {
        return UCSDK.getInstance().exit();
    }

    @Override
    public boolean queryAntiAddiction(TPFSdkInfo params) {
        return UCSDK.getInstance().queryAntiAddiction(params);
    }

    @Override
    public boolean realNameRegister(TPFSdkInfo userInfo) {
        // Answers at once through TPFSdk with code 10064 and "unable"; nothing is sent to UC.
        TPFSdk.getInstance().onRealNameVerify(10064, "unable", null);
        return true;
    }
}
