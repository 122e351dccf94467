/*
 * Drives the SDK's ad facade against the NGAdSdk stub, whose init, start, load and show all answer
 * later on the main looper, so each test calls idle before checking what arrived. Every answer the
 * game's listener gets is compared in results as "ad", code and message, and the last ad info is
 * read from lastInfo. The tests cover loads kept until the user agrees to the protocol, init or
 * start failures answering those kept loads, code 10037 for requests that cannot be served, and
 * cached ads dropped when the activity is destroyed.
 */
package com.telvonix.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telvonix.sdk.SdkTestCase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Reward-video ads, from the game's call on UCAd to the result on its SDK listener.
 */
public class AdTest extends SdkTestCase {

    /**
     * The facade comes from the TPFSdk singleton, so every test works on the same ad object the
     * game activity started.
     */
    private static TPFDefaultAd ad() {
        return TPFSdk.getInstance().getAd();
    }

    private static TPFSdkInfo adId(String id) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("AdId", id);
        return info;
    }

    @Test
    public void loadBeforeAgreementIsReplayedThenShown() throws Exception {
        startGame(false);
        // startGame(false) leaves the protocol unagreed, so this load is kept instead of reaching
        // NGAdSdk; the empty results after idle show it has not been answered yet.
        ad().loadAd(5, adId("pos-1"));
        idle();
        assertTrue(results.isEmpty());
        // Agreeing lets init and start run, and after idle the kept load is replayed; the stub's
        // load-then-cached callbacks give a single 10030 carrying the position id, type 5 and
        // error code 0.
        TPFSdk.getInstance().agreeProtocol();
        idle();
        assertEquals("ad 10030 ad ready", results.get(0));
        JSONObject adInfo = (JSONObject) lastInfo.get("ad");
        assertEquals("pos-1", adInfo.getString("AdId"));
        assertEquals(5, adInfo.getInt("AdType"));
        assertEquals(0, adInfo.getInt("SdkErrCode"));

        // The first show plays show, complete, reward and close (10031 to 10035) once idle runs
        // the posted callbacks; the second show gets 10036 with no idle, so after a show the ad is
        // not ready and that answer comes at once.
        ad().showAd(5, adId("pos-1"));
        idle();
        ad().showAd(5, adId("pos-1"));
        assertEquals(Arrays.asList("ad 10030 ad ready", "ad 10031 ad show", "ad 10033 ad complete",
                "ad 10034 ad reward", "ad 10035 ad close", "ad 10036 ad not ready"), results);
    }

    @Test
    public void unknownUnsupportedAndFailedLoadsReport10037() throws Exception {
        startGame(true);
        idle();
        // Nothing is loaded, so the show reports no ads; type 3 is refused as not supported; the
        // empty id reaches NGAdBase, whose posted error 4002 becomes the third 10037 and its
        // SdkErrCode.
        ad().showAd(5, adId("pos-1"));
        ad().loadAd(3, adId("pos-3"));
        ad().loadAd(5, adId(""));
        idle();
        assertEquals(Arrays.asList("ad 10037 no ads", "ad 10037 not support", "ad 10037 code id is empty"), results);
        assertEquals(4002, ((JSONObject) lastInfo.get("ad")).getInt("SdkErrCode"));
        assertTrue(ad().isSupportMethod("showAd"));
        assertFalse(ad().isSupportMethod("pay"));
    }

    @Test
    public void failedInitFailsKeptLoadsAndIsTriedAgain() {
        // An empty app id makes the stub's init fail with 4001, and the kept load is answered with
        // init fail.
        TPFSdk.getInstance().getTpfConfig().putString("UC_Ad_AppId", "");
        startGame(false);
        ad().loadAd(5, adId("pos-1"));
        TPFSdk.getInstance().agreeProtocol();
        idle();
        // With a valid id, the next load is still answered init fail, but by the last load init
        // has been tried again and succeeds, so that load is ready.
        TPFSdk.getInstance().getTpfConfig().putString("UC_Ad_AppId", "1000001");
        ad().loadAd(5, adId("pos-1"));
        idle();
        ad().loadAd(5, adId("pos-1"));
        idle();
        assertEquals(Arrays.asList("ad 10037 init fail", "ad 10037 init fail", "ad 10030 ad ready"), results);
    }

    @Test
    public void failedStartFailsKeptLoads() {
        startGame(false);
        ad().loadAd(5, adId("pos-1"));
        // No active network makes NGAdSdk.start fail with 4003; the kept load is still answered
        // init fail, and only once.
        shadowOf((ConnectivityManager) TPFSdk.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TPFSdk.getInstance().agreeProtocol();
        idle();
        assertEquals(Arrays.asList("ad 10037 init fail"), results);
    }

    @Test
    public void destroyingTheGameDestroysCachedAds() {
        ActivityController<?> game = startGame(true);
        idle();
        ad().loadAd(5, adId("pos-1"));
        idle();
        // Destroying the activity calls the SDK's onDestroy, which drops the cached ad, so the
        // show right after reports not ready without any idle.
        game.destroy();
        ad().showAd(5, adId("pos-1"));
        assertEquals(Arrays.asList("ad 10030 ad ready", "ad 10036 ad not ready"), results);
    }
}
