/*
 * Central singleton of the SDK. init loads the application's manifest meta-data into a Bundle.
 * onCreate, given the game's activity, builds by reflection the user, pay and ad plug-ins whose
 * class names that Bundle holds. Results from plug-ins and server calls come in through the
 * on…Result methods and go out to every registered SDK listener; login and logout results with
 * certain codes also flip the TPFLogin flag. Agreement to the protocol is kept through SPUtils,
 * and listeners waiting for it run once on agreeProtocol. init must run before onCreate and before
 * any preference read.
 */
package com.telvonix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;
import com.telvonix.sdk.facade.TPFDefaultPay;
import com.telvonix.sdk.facade.TPFDefaultUser;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.receiver.NetworkChangedReceiver;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's centre. The application hands itself over in init; the game's main activity calls
 * onCreate, which creates the channel plug-ins named in the manifest's meta-data. Every result
 * goes out to the registered SDK listeners.
 */
public class TPFSdk {

    private static final String TAG = "TPF.Sdk";
    private static final String AGREE_PROTOCOL = "tpf_agree_protocol";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile TPFSdk instance;

    private Application application;
    private Activity context;
    /**
     * Starts as an empty Bundle, so config reads give null or false instead of failing when the
     * app has no meta-data.
     */
    private Bundle tpfConfig = new Bundle();
    private TPFDefaultUser user;
    private TPFDefaultPay pay;
    private TPFDefaultAd ad;
    // Copy-on-write lists: a listener may remove itself while it is being called.
    private final List<TPFDefaultSdkListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<ITPFAgreeProtocolListener> agreeProtocolListeners = new CopyOnWriteArrayList<>();
    private final List<TPFDefaultActivityListener> activityListeners = new CopyOnWriteArrayList<>();

    public static TPFSdk getInstance() {
        if (instance == null) {
            synchronized (TPFSdk.class) {
                if (instance == null) {
                    instance = new TPFSdk();
                }
            }
        }
        return instance;
    }

    private TPFSdk() {
    }

    public void init(Application application) {
        this.application = application;
        try {
            // GET_META_DATA is required; without it metaData stays null and every config read
            // misses.
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data block keeps the empty default rather than storing null.
            if (metaData != null) {
                tpfConfig = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            TPFLog.e(TAG, "no application info: " + e.getMessage());
        }
    }

    /**
     * The activity is stored first because createPlugin passes it to each plug-in constructor. A
     * key absent from the config leaves that plug-in null, so the getters can return null.
     * Activity listeners run last, after the plug-ins exist.
     */
    public void onCreate(Activity activity) {
        context = activity;
        user = createPlugin("tpf_user");
        pay = createPlugin("tpf_pay");
        ad = createPlugin("tpf_ad");
        NetworkChangedReceiver.instance.register();
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onCreate();
        }
    }

    /**
     * Listeners run before the receiver is unregistered, the reverse of the order in onCreate.
     */
    public void onDestroy() {
        for (TPFDefaultActivityListener listener : activityListeners) {
            listener.onDestroy();
        }
        NetworkChangedReceiver.instance.unregister();
    }

    @SuppressWarnings("unchecked")
    private <T> T createPlugin(String key) {
        String className = getTpfSdkConfigParam(key);
        if (className == null) {
            return null;
        }
        try {
            return (T) Class.forName(className).getConstructor(Activity.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            TPFLog.e(TAG, "can not create " + key + ": " + className + ", " + e);
            return null;
        }
    }

    public TPFDefaultUser getUser() {
        return user;
    }

    public TPFDefaultPay getPay() {
        return pay;
    }

    public TPFDefaultAd getAd() {
        return ad;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public Bundle getTpfConfig() {
        return tpfConfig;
    }

    public String getTpfSdkConfigParam(String key) {
        // Any meta-data type is turned into text, so an integer 3 comes back as "3"; a missing key
        // gives null.
        Object value = tpfConfig.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean logDebug() {
        // Bundle.getBoolean gives false when tpf_debug is missing or is not stored as a boolean.
        return tpfConfig.getBoolean("tpf_debug");
    }

    public boolean isAgreeProtocol() {
        // Only the exact text "true" counts; a missing preference reads as null and so as false.
        return "true".equals(SPUtils.getInstance().getString(AGREE_PROTOCOL));
    }

    /**
     * Keeps the user's agreement and runs every waiting agree listener.
     */
    public void agreeProtocol() {
        // Saved before the listeners run, so a listener that calls setAgreeProtocolListener from
        // onAgree sees the agreement, and its new listener runs at once instead of waiting.
        SPUtils.getInstance().put(AGREE_PROTOCOL, "true");
        for (ITPFAgreeProtocolListener listener : agreeProtocolListeners) {
            listener.onAgree();
        }
        // Cleared afterwards, so each waiting listener runs only once.
        agreeProtocolListeners.clear();
    }

    /**
     * Runs the listener at once when the protocol is already agreed, else when it is.
     */
    public void setAgreeProtocolListener(ITPFAgreeProtocolListener listener) {
        // Adding the same listener twice before agreement makes it run twice.
        if (isAgreeProtocol()) {
            listener.onAgree();
        } else {
            agreeProtocolListeners.add(listener);
        }
    }

    public void setActivityListener(TPFDefaultActivityListener listener) {
        activityListeners.add(listener);
    }

    public void setSdkListener(TPFDefaultSdkListener listener) {
        sdkListeners.add(listener);
    }

    public void unRegisterSDKListener(TPFDefaultSdkListener listener) {
        sdkListeners.remove(listener);
    }

    public void onLoginResult(int code, String msg, TPFSdkInfo info) {
        // Only code 4 sets the login flag, and it is set before the listeners hear of the result.
        if (code == 4) {
            TPFLogin.getInstance().setLogin(true);
        }
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onLoginResult(code, msg, info);
        }
    }

    public void onLogoutResult(int code, String msg, TPFSdkInfo info) {
        // Only code 8 clears the login flag, again before the listeners are told.
        if (code == 8) {
            TPFLogin.getInstance().setLogin(false);
        }
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onLogoutResult(code, msg, info);
        }
    }

    /**
     * This and the methods below pass results on unchanged, to listeners in the order they were
     * registered.
     */
    public void onPayResult(int code, String msg, TPFSdkInfo info) {
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onPayResult(code, msg, info);
        }
    }

    public void onExitResult(int code, String msg, TPFSdkInfo info) {
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onExitResult(code, msg, info);
        }
    }

    public void onRealNameVerify(int code, String msg, TPFSdkInfo info) {
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onRealNameVerify(code, msg, info);
        }
    }

    public void onAdResult(int code, String msg, TPFSdkInfo info, JSONObject adInfo) {
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onAdResult(code, msg, info, adInfo);
        }
    }

    public void onCommonResult(int code, String msg, String commonKey, TPFSdkInfo info) {
        for (TPFDefaultSdkListener listener : sdkListeners) {
            listener.onCommonResult(code, msg, commonKey, info);
        }
    }
}
