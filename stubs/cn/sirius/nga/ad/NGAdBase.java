/*
 * Stand-in for UC's ad SDK, which no registry serves. A load with an empty code id fails; any other
 * loads a reward video, then reports it cached.
 */
package cn.sirius.nga.ad;

import android.text.TextUtils;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);

        void onError(int code, String message);
    }

    public void loadRewardVideoAd(final AdPlacement placement, final RewardVideoAdListener listener) {
        NGAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placement.getCodeId())) {
                    listener.onError(4002, "code id is empty");
                    return;
                }
                NGRewardVideoAd ad = new NGRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
