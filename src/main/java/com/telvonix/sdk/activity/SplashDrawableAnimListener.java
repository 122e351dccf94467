/*
 * Steps the splash image through the configured drawable resources, one per repeat of the fade-in
 * animation, and starts the private protocol check when the last fade ends.
 */
package com.telvonix.sdk.activity;

import android.view.animation.Animation;

class SplashDrawableAnimListener implements Animation.AnimationListener {

    final TPFSplashActivity activity;
    final int[] drawableIds;

    SplashDrawableAnimListener(TPFSplashActivity activity, int[] drawableIds) {
        this.activity = activity;
        this.drawableIds = drawableIds;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.splashImage.setImageResource(drawableIds[activity.frameIndex]);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.checkPrivateProtocol();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // The repeat count is length minus one, so 3 ids give indexes 0, 1 and 2.
        activity.frameIndex++;
        activity.splashImage.setImageResource(drawableIds[activity.frameIndex]);
    }
}
