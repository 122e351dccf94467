/*
 * Plays a splash sequence, then runs a fixed chain before opening the main activity: splash
 * frames, then the private protocol step, then the hot-update step, then launch. Channel bitmaps
 * from getChannelSplash play first and drawable frames follow, each fading in over the configured
 * interval. The animation listeners read and update splashImage, frameIndex and
 * channelSplashBitmaps directly. The protocol and hot-update steps are skipped when their module
 * does not report support, and each step's listener calls the next method. With nothing
 * configured, the layout is never set and the chain starts at once.
 */
package com.telvonix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.telvonix.sdk.R;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.module.TPFHotUpdate;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;

public class TPFSplashActivity extends Activity {

    ImageView splashImage;
    /**
     * Milliseconds per frame. startSplash replaces this default with the tpf_splash_interval
     * config value, which also falls back to 1500.
     */
    private int splashInterval = 1500;
    private int splashImageCount;
    /**
     * Index of the frame now shown, shared by both animation listeners.
     */
    int frameIndex = 0;
    List<Bitmap> channelSplashBitmaps;

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make leaving the splash switch screens with no
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
            如果当前Activity不是task中的根，
            并且Intent是从Launcher启动这个Activity时，关闭当前Activity。
        */
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                    return;
                }
            }
        }

        // Number of drawable frames, named tpf_splash_0 upward; 0 means there are no drawable
        // frames.
        splashImageCount = TPFSdk.getInstance().getTpfConfig().getInt("tpf_splash_img_count", 0);
        channelSplashBitmaps = getChannelSplash();
        // A non-null but empty bitmap list with a count of 0 skips this branch. It still reaches
        // the protocol check, through startSplash and then startDrawableAnimation.
        if (channelSplashBitmaps == null && splashImageCount == 0) {
            TPFLog.d("TPF.Splash", "[not config splash image,start game]");
            checkPrivateProtocol();
            return;
        }

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // 刘海屏设配
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        setContentView(R.layout.tpf_sdk_splash);
        splashImage = findViewById(R.id.tpf_splash_img);
        startSplash();
    }

    final void checkHotUpdate() {
        // The launch URI is saved to preferences before the query. HotUpdateResultListener handles
        // only the no-update result, which calls startMainActivity.
        if (TPFHotUpdate.getInstance().isSupportMethod("")) {
            storeUriData();
            TPFHotUpdate.getInstance().queryHotUpdate(this, new HotUpdateResultListener(this));
        } else {
            startMainActivity();
        }
    }

    final void checkPrivateProtocol() {
        if (TPFPrivateProtocol.getInstance().isSupportMethod("")) {
            // The listener is registered before the protocol is shown so the result reaches it. It
            // removes itself once that result arrives.
            TPFSdk.getInstance().setSdkListener(new ProtocolResultListener(this));
            TPFPrivateProtocol.getInstance().autoShowPrivateProtocol(this);
        } else {
            checkHotUpdate();
        }
    }

    private int[] loadSplashDrawableIds() {
        // Slots are filled in order. If a lookup throws, the loop stops and the remaining ids stay
        // 0.
        int[] drawableIds = new int[splashImageCount];
        for (int i = 0; i < drawableIds.length; i++) {
            try {
                String drawableName = "tpf_splash_" + i;
                drawableIds[i] = ResourceUtils.getDrawableIdByName(drawableName);
                TPFLog.d("TPF.Splash", "drawable id: " + drawableIds[i]);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return drawableIds;
    }

    private void storeUriData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uriData = intent.getData();
            // Only a non-null URI with a non-empty string is stored, under tpf_uri_data.
            if (uriData != null && !TextUtils.isEmpty(uriData.toString())) {
                TPFLog.d("TPF.Splash", "store uri data: " + uriData);
                SPUtils.getInstance().put("tpf_uri_data", uriData.toString());
            }
        }
    }

    final void startDrawableAnimation() {
        // With no drawable frames, this skips straight to the protocol check. This is also the
        // path taken after the bitmap sequence when no drawables are configured.
        if (splashImageCount == 0) {
            checkPrivateProtocol();
            return;
        }

        int[] drawableIds = loadSplashDrawableIds();
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setRepeatMode(AlphaAnimation.RESTART);
        // N frames need N-1 repeats. For example, 3 ids with a 1500 ms interval fade the view in 3
        // times, over 4.5 seconds.
        alpha.setRepeatCount(drawableIds.length - 1);
        alpha.setDuration(splashInterval);
        splashImage.setAnimation(alpha);
        alpha.setAnimationListener(new SplashDrawableAnimListener(this, drawableIds));
    }

    final void startMainActivity() {
        try {
            // The target class comes from the tpf_main_activity config value, and the launch
            // intent's data URI is passed on to it.
            String className = TPFSdk.getInstance().getTpfConfig().getString("tpf_main_activity");
            Class<?> mainActivity = Class.forName(className);
            Intent srcIntent = getIntent();
            Intent intent = new Intent(this, mainActivity);
            if (srcIntent != null) {
                intent.setData(srcIntent.getData());
            }
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSplash() {
        splashInterval = TPFSdk.getInstance().getTpfConfig().getInt("tpf_splash_interval", 1500);
        if (channelSplashBitmaps != null && !channelSplashBitmaps.isEmpty()) {
            startBitmapAnimation();
        } else {
            startDrawableAnimation();
        }
    }

    private void startBitmapAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setRepeatMode(AlphaAnimation.RESTART);
        // One fade per bitmap: onAnimationStart shows the first bitmap and each repeat shows the
        // next one.
        alpha.setRepeatCount(channelSplashBitmaps.size() - 1);
        alpha.setDuration(splashInterval);
        splashImage.setAnimation(alpha);
        alpha.setAnimationListener(new SplashBitmapAnimListener(this));
    }

    /**
     * Subclasses may return bitmaps to show before the drawable frames. null or an empty list
     * means none.
     */
    protected List<Bitmap> getChannelSplash() {
        return null;
    }
}
