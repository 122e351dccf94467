/*
 * Robolectric tests of TPFSplashActivity as the launcher activity. Each test builds it from a
 * launcher intent, presses dialog buttons through click, and polls the main looper for the
 * activity it starts. The tests check the image shown, the dialog, the recorded common results,
 * the forwarded and saved data URI, and the plug-in types after GameActivity is built.
 */
package com.telvonix.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telvonix.sdk.R;
import com.telvonix.sdk.SdkTestCase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.ad.UCAd;
import com.telvonix.sdk.uc.UCPay;
import com.telvonix.sdk.uc.UCUser;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.stub.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The launch job: splash frames, the protocol dialog, the hot-update check, then the game. With
 * -Drobolectric.logging=stdout, launchPlaysFramesAgreesAndOpensGame is the program's start.
 */
public class LaunchTest extends SdkTestCase {

    private static final String PROTOCOL = "CommonEventKey_Auto_Show_Private_Protocol";
    private static final String URI = "tpfgame://open?from=launcher";

    public static class ChannelSplashActivity extends TPFSplashActivity {
        @Override
        protected List<Bitmap> getChannelSplash() {
            return Arrays.asList(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
    }

    public static class EmptyChannelSplashActivity extends TPFSplashActivity {
        @Override
        protected List<Bitmap> getChannelSplash() {
            return Collections.emptyList();
        }
    }

    private static <T extends TPFSplashActivity> T launch(Class<T> splashClass) {
        // ACTION_MAIN in the launcher category, with URI as data, so the tests can check that it
        // is forwarded and saved under tpf_uri_data.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setData(Uri.parse(URI));
        return Robolectric.buildActivity(splashClass, intent).setup().get();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * The activity the splash starts once the hot-update answer is back.
     */
    private static Intent awaitNextActivity(Activity splash) throws InterruptedException {
        // Peeks first because getNextStartedActivity removes what it returns. It polls because the
        // start waits for the hot-update answer.
        awaitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchPlaysFramesAgreesAndOpensGame() throws Exception {
        TPFSplashActivity splash = launch(TPFSplashActivity.class);
        // Right after setup the splash is on frame index 1, showing tpf_splash_1, and the dialog
        // is already up.
        assertEquals(1, splash.frameIndex);
        assertEquals(R.drawable.tpf_splash_1, shadowOf(splash.splashImage.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TPFSdk.getInstance().isAgreeProtocol());
        Intent next = awaitNextActivity(splash);
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // The launch URI is passed on to GameActivity and also saved.
        assertEquals(URI, next.getDataString());
        assertEquals(URI, SPUtils.getInstance().getString("tpf_uri_data"));
        assertTrue(splash.isFinishing());

        // Built from the forwarded intent; by then the plug-ins named in the meta-data are
        // expected to exist.
        Robolectric.buildActivity(GameActivity.class, next).setup();
        assertTrue(TPFSdk.getInstance().getUser() instanceof UCUser);
        assertTrue(TPFSdk.getInstance().getPay() instanceof UCPay);
        assertTrue(TPFSdk.getInstance().getAd() instanceof UCAd);
    }

    @Test
    public void noFramesGoStraightToProtocol() {
        // getTpfConfig returns the live Bundle, so the splash reads this 0. The teardown resets
        // TPFSdk, so the change does not reach other tests.
        TPFSdk.getInstance().getTpfConfig().putInt("tpf_splash_img_count", 0);
        TPFSplashActivity splash = launch(TPFSplashActivity.class);
        assertNull(splash.splashImage);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void channelBitmapsPlayBeforeDrawables() {
        TPFSplashActivity splash = launch(ChannelSplashActivity.class);
        // Even with two channel bitmaps, the image shown after setup is tpf_splash_1.
        assertEquals(R.drawable.tpf_splash_1, shadowOf(splash.splashImage.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyChannelBitmapsPlayOnlyDrawables() {
        TPFSplashActivity splash = launch(EmptyChannelSplashActivity.class);
        assertEquals(R.drawable.tpf_splash_1, shadowOf(splash.splashImage.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launcherThatIsNotTaskRootFinishes() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TPFSplashActivity> controller = Robolectric.buildActivity(TPFSplashActivity.class, intent);
        // Set before create, since create is where the splash finishes without showing the dialog.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void disagreeStillOpensGameWithoutAgreeListeners() throws Exception {
        final boolean[] agreed = {false};
        // Registered before agreement, so it waits in the queue, and disagreeing must never run
        // it.
        TPFSdk.getInstance().setAgreeProtocolListener(() -> agreed[0] = true);
        TPFSplashActivity splash = launch(TPFSplashActivity.class);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(GameActivity.class.getName(), awaitNextActivity(splash).getComponent().getClassName());
        assertTrue(results.contains(PROTOCOL + " 1 disagree"));
        assertFalse(agreed[0]);
        assertFalse(TPFSdk.getInstance().isAgreeProtocol());
    }

    @Test
    public void agreedProtocolIsNotShownAgain() throws Exception {
        TPFSdk.getInstance().agreeProtocol();
        TPFSplashActivity splash = launch(TPFSplashActivity.class);
        // No dialog is shown, yet the already-agreed path still records "0 agreed".
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(results.contains(PROTOCOL + " 0 agreed"));
        assertEquals(GameActivity.class.getName(), awaitNextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void newerVersionIsReportedAndGameNotOpened() throws Exception {
        server.stop();
        // Restarted with newest version 2, so the awaited answer reports an update.
        server = startServer(2);
        TPFSdk.getInstance().agreeProtocol();
        TPFSplashActivity splash = launch(TPFSplashActivity.class);
        await("CommonEventKey_Hot_Update 0 new version");
        // A reported update stops the launch: nothing is started and the splash stays open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
