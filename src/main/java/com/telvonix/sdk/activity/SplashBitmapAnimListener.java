/*
 * Steps the splash image through the channel bitmaps, one bitmap per repeat of the fade-in
 * animation, and hands over to the drawable frames when the bitmap sequence ends.
 */
package com.telvonix.sdk.activity;

import android.view.animation.Animation;

class SplashBitmapAnimListener implements Animation.AnimationListener {

    final TPFSplashActivity activity;

    SplashBitmapAnimListener(TPFSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.splashImage.setImageBitmap(activity.channelSplashBitmaps.get(activity.frameIndex));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reset because both sequences share this index, so the drawable frames start again from
        // slot 0.
        activity.frameIndex = 0;
        activity.startDrawableAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        activity.frameIndex++;
        activity.splashImage.setImageBitmap(activity.channelSplashBitmaps.get(activity.frameIndex));
    }
}
