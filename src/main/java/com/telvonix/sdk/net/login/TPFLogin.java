/*
 * Holds the process-wide login flag, which TPFSdk sets and clears from login and logout results,
 * and forwards login tokens and real-name data to the SDK server. Both calls return at once, and
 * their answers arrive later on the main thread through TPFHttp.
 */
package com.telvonix.sdk.net.login;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.TPFHttp;

/**
 * Checks a channel's login token and the user's real name with the SDK server.
 */
public class TPFLogin {

    private static volatile TPFLogin instance;
    /**
     * Volatile so a change is seen at once by readers on other threads.
     */
    private volatile boolean login;

    public static TPFLogin getInstance() {
        if (instance == null) {
            synchronized (TPFLogin.class) {
                if (instance == null) {
                    instance = new TPFLogin();
                }
            }
        }
        return instance;
    }

    private TPFLogin() {
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * The server's answer goes to the user plug-in's loginCallback on the main thread.
     */
    public void channelAuth(String json) {
        TPFHttp.post("/login", json, new TPFHttp.Callback() {
            @Override
            public void onAnswer(TPFSdkInfo answer) {
                // Needs a user plug-in created by TPFSdk.onCreate. A failed request passes the
                // ErrorCode -1 info to loginCallback just like a real answer.
                TPFSdk.getInstance().getUser().loginCallback(answer);
            }
        });
    }

    public void checkRealName(TPFSdkInfo params) {
        TPFHttp.post("/realname", params.toString(), new TPFHttp.Callback() {
            @Override
            public void onAnswer(TPFSdkInfo answer) {
                // A failed request reports code -1 with the message "no answer".
                TPFSdk.getInstance().onRealNameVerify(answer.getInt("ErrorCode"), answer.getString("ErrorMsg"), answer);
            }
        });
    }
}
