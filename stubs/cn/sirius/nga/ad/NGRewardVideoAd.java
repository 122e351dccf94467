/*
 * Stand-in for UC's ad SDK, which no registry serves. A show plays the whole video at once: show,
 * complete, a valid reward, close.
 */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;

import cn.sirius.nga.NGAdSdk;

public class NGRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public static class MediationManager {
        private boolean ready = true;

        public boolean isReady() {
            return ready;
        }

        public void destroy() {
            ready = false;
        }
    }

    private final MediationManager mediationManager = new MediationManager();
    private RewardAdInteractionListener listener;

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored in this stub and nothing appears on screen, unlike UC's ad SDK,
     * which plays the video over that activity.
     */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener shown = listener;
        NGAdSdk.post(new Runnable() {
            @Override
            public void run() {
                shown.onAdShow();
                shown.onVideoComplete();
                shown.onRewardArrived(true, 0, new Bundle());
                shown.onAdClose();
            }
        });
    }
}
