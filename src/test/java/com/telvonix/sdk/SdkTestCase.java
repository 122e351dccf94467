/*
 * Base class for Robolectric tests of the SDK. Before each test it starts SdkServer on the port of
 * tpf_server_url and registers one listener that fills results and lastInfo. After each test it
 * stops the server and nulls the static instance fields, which would otherwise carry state into
 * the next test. Tests drive the main looper themselves, because TPFHttp answers arrive as Handler
 * posts from another thread.
 */
package com.telvonix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.stub.GameActivity;
import com.telvonix.stub.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs each test with the server stand-in up and records every result the SDK reports as
 * "kind code msg", keeping the last info of each kind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected final Map<String, Object> lastInfo = new HashMap<>();
    protected SdkServer server;

    @Before
    public void setUpSdk() throws Exception {
        // Starts with newest version 1; a test that needs another value replaces this server, as
        // newerVersionIsReportedAndGameNotOpened does with 2.
        server = startServer(1);
        TPFSdk.getInstance().setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onLoginResult(int code, String msg, TPFSdkInfo sdkInfo) {
                record("login", code, msg, sdkInfo);
            }

            @Override
            public void onLogoutResult(int code, String msg, TPFSdkInfo sdkInfo) {
                record("logout", code, msg, sdkInfo);
            }

            @Override
            public void onPayResult(int code, String msg, TPFSdkInfo sdkInfo) {
                record("pay", code, msg, sdkInfo);
            }

            @Override
            public void onExitResult(int code, String msg, TPFSdkInfo sdkInfo) {
                record("exit", code, msg, sdkInfo);
            }

            @Override
            public void onRealNameVerify(int code, String msg, TPFSdkInfo sdkInfo) {
                record("realname", code, msg, sdkInfo);
            }

            @Override
            public void onAdResult(int code, String msg, TPFSdkInfo sdkInfo, JSONObject adInfo) {
                // Ad results keep adInfo, not the SdkInfo, as their last info.
                record("ad", code, msg, adInfo);
            }

            @Override
            public void onCommonResult(int code, String msg, String commonKey, TPFSdkInfo sdkInfo) {
                record(commonKey, code, msg, sdkInfo);
            }
        });
    }

    private void record(String kind, int code, String msg, Object info) {
        // For example, a hot-update result with code 0 is recorded as "CommonEventKey_Hot_Update 0
        // new version".
        results.add(kind + " " + code + " " + msg);
        lastInfo.put(kind, info);
    }

    /**
     * Robolectric makes a new application for each test but keeps static fields.
     */
    @After
    public void tearDownSdk() throws Exception {
        server.stop();
        // For TPFSdk and TPFLogin, this makes the next getInstance build a fresh object. Each
        // listed class must declare a static field named instance, or getDeclaredField throws and
        // the teardown fails.
        for (String name : new String[]{"com.telvonix.sdk.TPFSdk", "com.telvonix.sdk.uc.UCSDK",
                "com.telvonix.sdk.ad.UCAdSDK", "com.telvonix.sdk.net.login.TPFLogin", "cn.uc.gamesdk.UCGameSdk"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    protected SdkServer startServer(int newestVersion) throws Exception {
        // Read through TPFSdk, so the meta-data must already be loaded; only the port is used.
        URI url = URI.create(TPFSdk.getInstance().getTpfSdkConfigParam("tpf_server_url"));
        return new SdkServer(url.getPort(), newestVersion);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the result is reported, as a background answer needs.
     */
    protected void await(String result) throws InterruptedException {
        awaitUntil(() -> results.contains(result));
        assertTrue(results + " lacks " + result, results.contains(result));
    }

    protected static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep and an idle, about five seconds, and returns
        // quietly on timeout, so the caller still has to assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * The game's main activity, created as Android does, with the protocol agreed or not.
     */
    protected ActivityController<GameActivity> startGame(boolean agreed) {
        if (agreed) {
            // Saved before the activity is built, so agreement is in place from onCreate on.
            TPFSdk.getInstance().agreeProtocol();
        }
        return Robolectric.buildActivity(GameActivity.class).setup();
    }
}
