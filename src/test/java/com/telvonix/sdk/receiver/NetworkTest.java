/*
 * Feeds connectivity changes to the SDK by setting Robolectric's active network and broadcasting
 * the connectivity-change intent, then checks the common result the game's listener gets under
 * CommonEventKey_Network_State_Change. That result's Extra is JSON whose NetworkType holds the
 * ConnectivityManager type, or -1 when there is no network. The test shows that the same network
 * seen again is not reported twice and that nothing is reported once the activity is destroyed.
 */
package com.telvonix.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvonix.sdk.SdkTestCase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

/**
 * Network changes, reported once the game's activity has started the SDK.
 */
public class NetworkTest extends SdkTestCase {

    private void connect(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) TPFSdk.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(network);
        // The broadcast is only queued; idle lets the receiver run before a test reads the result.
        TPFSdk.getInstance().getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
    }

    private int reportedType() throws Exception {
        // Only the last report is read, so each check must follow the connect it is about.
        String extra = ((TPFSdkInfo) lastInfo.get("CommonEventKey_Network_State_Change")).getString("Extra");
        return new JSONObject(extra).getInt("NetworkType");
    }

    @Test
    public void changesAreReportedOnceWhileTheGameRuns() throws Exception {
        ActivityController<?> game = startGame(true);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connect(wifi);
        assertEquals(ConnectivityManager.TYPE_WIFI, reportedType());
        // Wifi again adds no result, and after destroy the receiver no longer reports, so only two
        // changes are logged: wifi, then none.
        connect(wifi);
        connect(null);
        assertEquals(-1, reportedType());
        game.destroy();
        connect(wifi);
        String change = "CommonEventKey_Network_State_Change 0 success";
        assertEquals(Arrays.asList(change, change), results);
    }
}
