/*
 * Wraps one reward-video placement. loadAd requests an ad for posId, and the load listener keeps
 * the cached ad and reports it ready. showAd then plays it, with an interaction listener that
 * turns show, click, complete, reward, close and error events into UCAbstractAd callbacks. The
 * held ad is released after a close, a video error or a load error, so each show needs a new load.
 * The ad loader is created during construction, which UCAdSDK does only once start has succeeded.
 */
package com.telvonix.sdk.ad;

import android.os.Bundle;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

public class UCRewardVideoAdImpl extends UCAbstractAd {
    private static final String TAG = "TPF.UC_Reward_Video_Ad";
    private NGRewardVideoAd mNGRewardVideoAd;
    private final NGAdBase.RewardVideoAdListener mRewardVideoListener;
    private final NGRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            TPFLog.i(UCRewardVideoAdImpl.TAG, "reward show");
            UCRewardVideoAdImpl.this.onShow();
        }

        @Override
        public void onAdVideoBarClick() {
            TPFLog.i(UCRewardVideoAdImpl.TAG, "reward click");
            UCRewardVideoAdImpl.this.onClick();
        }

        @Override
        public void onAdClose() {
            TPFLog.i(UCRewardVideoAdImpl.TAG, "reward close");
            UCRewardVideoAdImpl.this.onClose();
            UCRewardVideoAdImpl.this.destroy();
        }

        @Override
        public void onVideoComplete() {
            TPFLog.i(UCRewardVideoAdImpl.TAG, "reward onVideoComplete");
            UCRewardVideoAdImpl.this.onComplete();
        }

        @Override
        public void onVideoError() {
            TPFLog.i(UCRewardVideoAdImpl.TAG, "reward onVideoError");
            UCRewardVideoAdImpl.this.onError(-1, "reward onVideoError");
            UCRewardVideoAdImpl.this.destroy();
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            TPFLog.i(UCRewardVideoAdImpl.TAG, "reward onRewardArrived:isValid=" + isRewardValid);
            // An invalid reward is only logged; only a valid one sends 10034.
            if (isRewardValid) {
                UCRewardVideoAdImpl.this.onReward();
            }
        }

        @Override
        public void onSkippedVideo() {
            // A skip is only logged and sends no callback.
            TPFLog.i(UCRewardVideoAdImpl.TAG, "reward onSkippedVideo");
        }
    };
    private final NGAdBase mAdLoader = NGAdSdk.getAdManager().createAdNative(TPFSdk.getInstance().getContext());

    UCRewardVideoAdImpl(String posId) {
        this.posId = posId;
        this.mRewardVideoListener = new NGAdBase.RewardVideoAdListener() {
            // Readiness is reported from onRewardVideoCached, so this load notice does nothing.
            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd ad) {
                TPFLog.i(UCRewardVideoAdImpl.TAG, "reward cached success 2");
                // An ad cached by an earlier load is destroyed before it is replaced.
                if (UCRewardVideoAdImpl.this.mNGRewardVideoAd != ad) {
                    UCRewardVideoAdImpl.this.destroy();
                }
                UCRewardVideoAdImpl.this.mNGRewardVideoAd = ad;
                UCRewardVideoAdImpl.this.onReady();
            }

            @Override
            public void onError(int code, String message) {
                UCRewardVideoAdImpl.this.onFail(code, message);
                UCRewardVideoAdImpl.this.destroy();
            }
        };
    }

    @Override
    public void loadAd(TPFSdkInfo sdkInfo) {
        int orientation;
        String tpf_orientation = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation");
        // Orientation 2 is used only for the exact value landscape. Any other value, including a
        // missing one, gives 1.
        if ("landscape".equals(tpf_orientation)) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        AdPlacement adPlacement = new AdPlacement.Builder().setCodeId(this.posId).setOrientation(orientation).build();
        // Results arrive later through mRewardVideoListener.
        this.mAdLoader.loadRewardVideoAd(adPlacement, this.mRewardVideoListener);
    }

    @Override
    public void showAd() {
        // All three checks must pass. A missing ad, a missing mediation manager or an ad that is
        // not ready sends error 10036 with ad not ready.
        if (this.mNGRewardVideoAd == null || this.mNGRewardVideoAd.getMediationManager() == null || !this.mNGRewardVideoAd.getMediationManager().isReady()) {
            super.onError(-1, "ad not ready");
            return;
        }
        // The interaction listener is attached only at show time, so events are routed only for
        // ads that are actually shown.
        this.mNGRewardVideoAd.setRewardAdInteractionListener(this.mRewardVideoAdInteractionListener);
        this.mNGRewardVideoAd.showRewardVideoAd(TPFSdk.getInstance().getContext());
    }

    @Override
    public void destroy() {
        // Without a mediation manager, the ad reference is left in place.
        if (this.mNGRewardVideoAd != null && this.mNGRewardVideoAd.getMediationManager() != null) {
            this.mNGRewardVideoAd.getMediationManager().destroy();
            this.mNGRewardVideoAd = null;
        }
    }

    @Override
    int getAdType() {
        // 5 is the only ad type for which UCAdSDK.loadAd creates ad objects.
        return 5;
    }
}
