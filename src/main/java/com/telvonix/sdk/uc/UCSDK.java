/*
 * Bridges TPFSdk to the UC game SDK: a singleton owns one SDKEventReceiver whose subscribed
 * handlers turn UC callbacks into TPFSdk login, logout, pay and exit results. Init runs only once
 * the user has agreed to the protocol, and login is held back by initState and a deferred-login
 * flag until init reports back. A sid from UC login or an account-switch request goes to
 * TPFLogin.channelAuth, and the server answer returns through loginCallback, which either
 * completes a first login or answers UC's switch request. The pay path turns game-supplied info
 * into PayParams and keeps order fields for result reporting.
 */
package com.telvonix.sdk.uc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultAgreeProtocolListener;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFLog;

import java.text.DecimalFormat;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class UCSDK {

    private final static String TAG = "TPF_UC";
    /**
     * Values of initState; NOT_INIT lasts until an init callback arrives or ucSdkInit throws.
     */
    private static final int NOT_INIT = 0;
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAIL = 2;

    private SDKEventReceiver receiver;
    /**
     * Moves from NOT_INIT to INIT_SUCCESS or INIT_FAIL in the receiver callbacks, or to INIT_FAIL
     * when ucSdkInit throws; login reads it to decide whether to defer.
     */
    private volatile int initState = NOT_INIT;
    /**
     * Set when login arrives while init is pending; the success handler clears it and replays
     * login, and the failure paths clear it and report failure.
     */
    private volatile boolean loginAfterInit;
    private volatile static UCSDK instance;

    /**
     * Double-checked locking on the volatile field: the outer read skips the lock once created,
     * and the inner check stops two threads both constructing.
     */
    public static UCSDK getInstance() {
        if (instance == null) {
            synchronized (UCSDK.class) {
                if (instance == null) {
                    instance = new UCSDK();
                }
            }
        }
        return instance;
    }

    private UCSDK() {
        // The UC SDK finds these private handlers through @Subscribe and they reach outer state
        // via UCSDK.this; events arrive only after ucSdkInit registers the receiver.
        this.receiver = new SDKEventReceiver() {
            @Subscribe(event = 1)
            private void onInitSuccess() {
                TPFLog.d(TAG, "UC回调通知SDK初始化成功");
                initState = INIT_SUCCESS;
                // Clearing the flag before replaying keeps a deferred login to one replay.
                if (loginAfterInit) {
                    loginAfterInit = false;
                    UCSDK.this.login();
                }
            }

            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
                TPFLog.e(TAG, "UC回调通知SDK初始化失败：" + msg);
                initState = INIT_FAIL;
                UCSDK.this.failLoginAfterInit();
            }

            @Subscribe(event = 4)
            private void onLoginSuccess(String sid) {
                TPFLog.d(TAG, "onLoginSucc, sid=" + sid);
                // Kept so queryAntiAddiction can send it.
                UCSDK.this.sid = sid;
                UCSDK.this.channelAuth(sid);
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                TPFLog.e(TAG, "onLoginFailed: " + msg);
                TPFSdkInfo info = new TPFSdkInfo();
                info.put("SdkErrCode", "-1");
                info.put("SdkErrMsg", msg);
                TPFSdk.getInstance().onLoginResult(5, msg, info);
            }

            @Subscribe(event = 13)
            private void onLogoutSuccess(String msg) {
                // SDK状态成功
                TPFLog.d(TAG, "onLogoutSucc: " + msg);
                // Cleared so later anti-addiction queries send an empty sid.
                UCSDK.this.sid = "";
                TPFSdk.getInstance().onLogoutResult(8, msg, new TPFSdkInfo());
            }

            @Subscribe(event = 14)
            private void onLogoutFailed(String msg) {
                // SDK状态失败
                TPFLog.e(TAG, "onLogoutFailed: " + msg);
                TPFSdk.getInstance().onLogoutResult(9, msg, new TPFSdkInfo());
            }

            @Subscribe(event = 7)
            private void onCreateOrderSuccess(OrderInfo info) {
                TPFLog.i(TAG, "onCreateOrderSuccess");
            }

            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo info) {
                TPFLog.w(TAG, "onPayUserExit");
                UCSDK.this.onPayResultToGame(10, "success");
            }

            @Subscribe(event = 15)
            private void onExitSuccess(String msg) {
                TPFLog.d(TAG, "onExitSucc: " + msg);
                TPFSdk.getInstance().onExitResult(33, msg, new TPFSdkInfo());
            }

            @Subscribe(event = 16)
            private void onExitCanceled(String msg) {
                // 返回游戏
                TPFLog.d(TAG, "ON_EXIT_CANCEL：" + msg);
                TPFSdk.getInstance().onExitResult(34, msg, new TPFSdkInfo());
            }

            @Subscribe(event = 23)
            private void onAccountSwitchRequest(String sid) {
                // 控制游戏的登陆表现，需要游戏自身调用ChannelAuth
                if (null != sid) {
                    // Stored so handleSwitchAccountResult can answer UC for this sid, then
                    // authenticated like a normal login; a null sid is ignored.
                    UCSDK.this.switchAccountSid = sid;
                    UCSDK.this.channelAuth(sid);
                }
            }
        };
    }

    /**
     * Init runs now if the protocol is already agreed, otherwise from the onAgree callback; the
     * activity listener is set in both cases.
     */
    void onActivityCreate() {
        if (TPFSdk.getInstance().isAgreeProtocol()) {
            ucSdkInit();
        } else {
            TPFSdk.getInstance().setAgreeProtocolListener(new TPFDefaultAgreeProtocolListener() {
                @Override
                public void onAgree() {
                    UCSDK.this.ucSdkInit();
                }
            });
        }
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onCreate() {
                Activity activity = TPFSdk.getInstance().getContext();
                Intent intent = activity.getIntent();
                // An activity launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT is finished as soon as
                // it is created.
                if (0 != (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
                    activity.finish();
                }
            }

            @Override
            public void onDestroy() {
                // Pairs with the registration in ucSdkInit.
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            }
        });
    }

    private void ucSdkInit() {
        try {
            // Registered before initSdk so the init callbacks have a receiver; this method can run
            // again from login after a failed init.
            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
            Activity activity = TPFSdk.getInstance().getContext();
            Intent intent = activity.getIntent();
            String pullUpInfo = getPullUpInfo(intent);
            String gameId = TPFSdk.getInstance().getTpfSdkConfigParam("UC_GameId");
            String orientation = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation");
            ParamInfo gameParamInfo = new ParamInfo();
            // Missing or non-numeric UC_GameId throws here. The catch below counts it as a failed
            // init.
            gameParamInfo.setGameId(Integer.parseInt(gameId));// CP申请的gameId
            // Only the exact value "landscape" selects landscape; a missing or any other value
            // gives portrait.
            if ("landscape".equals(orientation)) {
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);//横屏
            } else {
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);//竖屏
            }

            SDKParams sdkParams = new SDKParams();
            // 必要参数
            sdkParams.put("gameParams", gameParamInfo);
            // 非必要参数
            sdkParams.put("pullup_info", pullUpInfo);
            sdkParams.put("debugMode", false);
            // 声明游戏已自行申请权限
            sdkParams.put("game_had_request_permission", true);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, a bad game id included, ends as INIT_FAIL and fails a deferred
            // login.
            initState = INIT_FAIL;
            failLoginAfterInit();
        }
    }

    /**
     * A login requested before init finished is answered with the failure, once.
     */
    private void failLoginAfterInit() {
        if (loginAfterInit) {
            loginAfterInit = false;
            TPFSdk.getInstance().onLoginResult(5, "init fail", null);
        }
    }

    /**
     * 获取游戏拉起信息
     */
    private String getPullUpInfo(Intent intent) {
        // Uses the intent's data string first, then the "data" extra when that is null or empty,
        // and null when there is no intent.
        if (intent == null) {
            return null;
        }
        String pullUpInfo = intent.getDataString();
        if (TextUtils.isEmpty(pullUpInfo)) {
            pullUpInfo = intent.getStringExtra("data");
        }
        return pullUpInfo;
    }

    void pay(TPFSdkInfo payInfo) {
        PayParams payParam = getPayParam(payInfo);
        // Unusable params are reported with code -4 and nothing reaches UC.
        if (payParam == null) {
            onPayResultToGame(-4, "pay param error");
            return;
        }

        final String curNotifyUrl = payParam.curNotifyUrl;
        final String orderId = payParam.orderId;

        SDKParams bpInfo = new SDKParams();
        // notifyUrl and cpOrderId are sent only when non-empty; the remaining fields are always
        // put, with the sign taken from SdkToken.
        if (!TextUtils.isEmpty(curNotifyUrl)) {
            bpInfo.put("notifyUrl", curNotifyUrl);
        }
        if (!TextUtils.isEmpty(orderId)) {
            bpInfo.put("cpOrderId", orderId);
        }
        bpInfo.put("accountId", payParam.accountId);
        bpInfo.put("amount", payParam.amount);// 订单金额
        bpInfo.put("signType", "MD5");
        bpInfo.put("sign", payParam.sign);

        try {
            UCGameSdk.defaultSdk().pay(TPFSdk.getInstance().getContext(), bpInfo);
        } catch (AliLackActivityException | AliNotInitException e) {
            TPFLog.e(TAG, e.getMessage());
            onPayResultToGame(11, e.getMessage());
        }
    }

    /**
     * Reads the order fields stored by the most recent getPayParam call, so a result carries the
     * latest order.
     */
    private void onPayResultToGame(int code, String msg) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("SdkErrMsg", msg);
        info.put("SdkErrCode", -1);
        info.put("OrderId", orderId);
        info.put("ProductId", productId);
        info.put("Amount", "" + amount);
        TPFSdk.getInstance().onPayResult(code, msg, info);
    }

    /**
     * Values passed from getPayParam to pay; amount is the integer Amount divided by 100 and
     * formatted with two decimals.
     */
    private static class PayParams {
        private final String orderId;
        private final String amount;
        private final String curNotifyUrl;
        private final String accountId;
        private final String sign;

        PayParams(String orderId, String amount, String curNotifyUrl, String accountId, String sign) {
            this.orderId = orderId;
            this.amount = amount;
            this.curNotifyUrl = curNotifyUrl;
            this.accountId = accountId;
            this.sign = sign;
        }
    }

    /**
     * Written by getPayParam and read by onPayResultToGame.
     */
    private String orderId;
    private String productId;
    private Integer amount;

    /**
     * Copies each key of the Extra JSON string into payInfo as a string, overwriting same-named
     * keys, so Extra can supply any later field. Bad Extra JSON is logged and the top-level values
     * are used. A missing SdkToken, Amount or SdkAccount makes the result null.
     */
    private PayParams getPayParam(TPFSdkInfo payInfo) {
        String extra = "";
        try {
            if (payInfo.contains("Extra")) {
                extra = payInfo.getString("Extra");
                if (extra != null && extra.length() > 0) {
                    JSONObject extraJson = new JSONObject(extra);

                    Iterator<String> it = extraJson.keys();
                    String key;
                    while (it.hasNext()) {
                        key = it.next();
                        payInfo.put(key, String.valueOf(extraJson.get(key)));
                    }
                }
            }
            TPFLog.d(TAG, "支付参数解析：" + payInfo.toJson());
        } catch (JSONException e) {
            TPFLog.e(TAG, "Extra转JSON异常：" + extra);
        }

        final String sign = payInfo.getString("SdkToken");
        if (sign == null) {
            TPFLog.w(TAG, "sign can not be null");
            return null;
        }

        amount = payInfo.getInt("Amount");
        if (amount == null) {
            TPFLog.w(TAG, "amount == null");
            return null;
        }
        // Example: Amount 650 gives 6.5, formatted as "6.50"; Amount 1 gives "0.01".
        float price = (float) amount / 100;
        String p = new DecimalFormat("0.00").format(price);
        TPFLog.d(TAG, "price:" + p);
        final String accountId = payInfo.getString("SdkAccount");
        if (accountId == null) {
            TPFLog.w(TAG, "accountId == null");
            return null;
        }

        // OrderId, ProductId and NotifyUrl may be null; pay leaves out an empty notify url or
        // order id.
        orderId = payInfo.getString("OrderId");
        productId = payInfo.getString("ProductId");
        final String curNotifyUrl = payInfo.getString("NotifyUrl");
        return new PayParams(orderId, p, curNotifyUrl, accountId, sign);
    }

    /**
     * 退出
     */
    boolean exit() {
        try {
            TPFLog.d(TAG, "exit!!");
            // With a null listener, the outcome comes through the exit handlers; true is returned
            // even when the call throws.
            UCGameSdk.defaultSdk().exit(TPFSdk.getInstance().getContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 注销
     */
    void logout() {
        try {
            TPFLog.d(TAG, "logout");
            // Outcomes come through the logout handlers; an exception thrown here is reported at
            // once with code 9.
            UCGameSdk.defaultSdk().logout(TPFSdk.getInstance().getContext(), null);
        } catch (Exception e) {
            TPFSdk.getInstance().onLogoutResult(9, e.getMessage(), null);
        }
    }

    /**
     * 登陆
     */
    void login() {
        // Order matters: a pending switch sid is authenticated first without calling UC login.
        // Otherwise login is deferred before init, fails after a failed init, and reaches UC login
        // only after init succeeded.
        if (switchAccountSid != null) {
            String sid = switchAccountSid;
            switchAccountSid = null;
            channelAuth(sid);
        } else if (initState == NOT_INIT) {
            TPFLog.d(TAG, "not init");
            loginAfterInit = true;
        } else if (INIT_FAIL == initState) {
            // Fails this request at once and starts another init; the deferred flag is not set, so
            // that init's result does not replay this login.
            TPFSdk.getInstance().onLoginResult(5, "init fail", null);
            ucSdkInit();
        } else {
            try {
                UCGameSdk.defaultSdk().login(TPFSdk.getInstance().getContext(), null);
            } catch (AliNotInitException | AliLackActivityException e) {
                e.printStackTrace();
                TPFSdk.getInstance().onLoginResult(5, e.getMessage(), null);
            }
        }
    }

    private String sid;
    private String prePayInfo;
    private volatile String switchAccountSid;

    /**
     * Puts a JSON string holding SdkToken under SdkLoginDetail and passes the info's string form
     * to TPFLogin; the answer returns through loginCallback.
     */
    private void channelAuth(String token) {
        JSONObject params = new JSONObject();
        try {
            params.put("SdkToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TPFSdkInfo authInfo = new TPFSdkInfo();
        authInfo.put("SdkLoginDetail", params.toString());

        TPFLogin.getInstance().channelAuth(authInfo.toString());
    }

    void loginCallback(TPFSdkInfo response) {
        TPFLog.d(TAG, response.toString());
        int errorCode = response.getInt("ErrorCode");
        // ErrorCode 4 is the success case; any other code goes to the failure branch below.
        if (errorCode == 4) {
            //UC返回的渠道信息
            prePayInfo = response.getString("SdkExtra");
            //用来判断账号切换条件
            if (TPFLogin.getInstance().isLogin()) {
                handleSwitchAccountResult(true);
            } else {
                TPFSdk.getInstance().onLoginResult(4, "success", response);
            }
        } else {
            //用来判断账号切换条件
            if (TPFLogin.getInstance().isLogin()) {
                handleSwitchAccountResult(false);
            } else {
                TPFSdk.getInstance().onLoginResult(5, "token校验失败", response);
            }
        }
    }

    /**
     * Tells UC the switch outcome, with the account id from prePayInfo's channelUid (empty if
     * parsing fails). On success the switch sid becomes the current sid and the game gets a logout
     * result with code 8. On failure the pending sid is dropped.
     */
    private void handleSwitchAccountResult(boolean success) {
        String switchAccountSid = this.switchAccountSid;
        String accountId = "";
        if (success) {
            try {
                accountId = new JSONObject(prePayInfo).getString("channelUid");
            } catch (JSONException e) {
                accountId = "";
            }
        }
        SDKParams params = new SDKParams();
        // 账号系统
        // sid
        params.put("sid", switchAccountSid);
        // 是否成功True/False
        params.put("success", success);
        // CP游戏内部的用户id（需要与支付时传入的accountId相同）
        params.put("account_id", accountId);
        try {
            UCGameSdk.defaultSdk().switchAccountCallback(TPFSdk.getInstance().getContext(), params);
        } catch (Exception e) {
            // Errors from the UC callback are only printed, so the local state updates below still
            // run.
            e.printStackTrace();
        }
        if (success) {
            sid = this.switchAccountSid;
            TPFSdk.getInstance().onLogoutResult(8, "success", null);
        } else {
            this.switchAccountSid = null;
        }
    }

    /**
     * 提交角色数据
     */
    boolean submitExtraData(TPFSdkInfo gameRoleInfo) {
        TPFLog.d(TAG, "提交扩展数据:" + gameRoleInfo.toJson());
        final String roleId = gameRoleInfo.getString("RoleId");
        final String roleName = gameRoleInfo.getString("RoleName");
        final Long roleLevel = gameRoleInfo.getLong("RoleLevel");
        final String serverId = gameRoleInfo.getString("ServerId");
        final String serverName = gameRoleInfo.getString("ServerName");

        SDKParams data = new SDKParams();
        data.put("roleId", roleId);
        data.put("roleName", roleName);
        // A missing RoleLevel is sent as 0; the other fields are passed even when null.
        data.put("roleLevel", roleLevel == null ? 0L : roleLevel.longValue());
        data.put("zoneId", serverId);
        data.put("zoneName", serverName);
        try {
            UCGameSdk.defaultSdk().submitRoleData(TPFSdk.getInstance().getContext(), data);
        } catch (AliNotInitException | AliLackActivityException e) {
            TPFLog.e(TAG, e.toString());
        }
        // True is returned even when UC rejects the data.
        return true;
    }

    String getPrePayInfo() {
        return prePayInfo;
    }

    /**
     * Writes {"sid": sid} as a JSON string under "extra" in the caller's own params, then passes
     * them to TPFLogin.checkRealName.
     */
    boolean queryAntiAddiction(TPFSdkInfo params) {
        JSONObject oParams = new JSONObject();
        try {
            oParams.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("extra", oParams.toString());
        TPFLogin.getInstance().checkRealName(params);
        return true;
    }

}
