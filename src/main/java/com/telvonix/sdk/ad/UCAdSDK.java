/*
 * Owns the single connection to NGAdSdk and the ad objects created through it. Setup begins only
 * after the user agrees to the protocol: init, then start, after which initStatus becomes 1 and
 * queued requests are replayed. Load requests made before that are queued in adInfoList together
 * with their ad type. After a failed setup, each request reports init fail and starts a new init
 * attempt. Ads are cached per placement id in mAdMap, reused by later loads and shows, and
 * destroyed when the activity listener reports onDestroy.
 */
package com.telvonix.sdk.ad;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.LocationProvider;
import cn.sirius.nga.config.NGAdConfig;
import cn.sirius.nga.config.NGCustomController;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class UCAdSDK {
    private static final String AD_TYPE = "TpfAdType";
    private static final int INIT_FAIL = 2;
    private static final int INIT_SUCCESS = 1;
    private static final String TAG = "TPF.UC_AD";
    private static volatile UCAdSDK instance;
    /**
     * 0 until the first init-and-start attempt ends, then INIT_SUCCESS or INIT_FAIL. loadAd uses
     * this value to choose between queuing, failing and loading.
     */
    private volatile int initStatus;
    /**
     * A copy-on-write list, so loadAdAfterInit iterates over a snapshot even if entries are added
     * meanwhile.
     */
    private final List<TPFSdkInfo> adInfoList = new CopyOnWriteArrayList<>();
    private final NGAdSdk.Callback listener = new NGAdSdk.Callback() {
        @Override
        public void success() {
            TPFLog.d(UCAdSDK.TAG, "init suc");
            // A successful init alone does not make ads usable; startAd's start call must also
            // succeed.
            UCAdSDK.this.startAd();
        }

        @Override
        public void fail(int errCode, String errMsg) {
            TPFLog.e(UCAdSDK.TAG, "init fail code = " + errCode + "msg = " + errMsg);
            // An init or start failure fails every queued request with "init fail".
            UCAdSDK.this.initStatus = INIT_FAIL;
            UCAdSDK.this.loadAdAfterInit(false);
        }
    };
    private final HashMap<String, UCAbstractAd> mAdMap = new HashMap<>();

    private UCAdSDK() {
    }

    /**
     * Double-checked locking on the volatile field creates the singleton only once.
     */
    static UCAdSDK getInstance() {
        if (instance == null) {
            synchronized (UCAdSDK.class) {
                if (instance == null) {
                    instance = new UCAdSDK();
                }
            }
        }
        return instance;
    }

    private void startAd() {
        NGAdSdk.start(new NGAdSdk.Callback() {
            @Override
            public void success() {
                // Status is set before the replay so the replayed loadAd calls take the ready path
                // instead of being queued again.
                UCAdSDK.this.initStatus = INIT_SUCCESS;
                TPFLog.d(UCAdSDK.TAG, "start ad success");
                UCAdSDK.this.loadAdAfterInit(true);
            }

            @Override
            public void fail(int errCode, String errMsg) {
                UCAdSDK.this.initStatus = INIT_FAIL;
                TPFLog.d(UCAdSDK.TAG, "start ad fail=" + errCode + "," + errMsg);
                UCAdSDK.this.loadAdAfterInit(false);
            }
        });
    }

    private void initSDK() {
        // The app id comes from the UC_Ad_AppId config param, and debug mode follows TPFSdk's log
        // setting.
        NGAdConfig ngAdConfig = new NGAdConfig.Builder().setAppId(TPFSdk.getInstance().getTpfSdkConfigParam("UC_Ad_AppId")).setCustomController(getNGCustomController()).setDebug(TPFSdk.getInstance().logDebug()).build();
        NGAdSdk.init(TPFSdk.getInstance().getContext(), ngAdConfig, this.listener);
        TPFLog.d(TAG, "init ad,version=3.2.1");
    }

    private static NGCustomController getNGCustomController() {
        // Reports false for every capability except isCanUseOaid. Supplies null for the app list,
        // IMEI, location, Android id and MAC address.
        return new NGCustomController() {
            @Override
            public List<String> getCustomAppList() {
                return null;
            }

            @Override
            public String getDevImei() {
                return null;
            }

            @Override
            public LocationProvider getLocation() {
                return null;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return false;
            }

            @Override
            public String getAndroidId() {
                return null;
            }

            @Override
            public String getMacAddress() {
                return null;
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public boolean isCanUseOaid() {
                return true;
            }

            @Override
            public boolean isProgrammaticRecommend() {
                return false;
            }

            @Override
            public boolean isLimitPersonalAds() {
                return false;
            }
        };
    }

    void initActivity() {
        // NGAdSdk.init runs only from this agreement callback, or as a retry after a failed
        // attempt.
        TPFSdk.getInstance().setAgreeProtocolListener(new ITPFAgreeProtocolListener() {
            @Override
            public void onAgree() {
                UCAdSDK.this.initSDK();
            }
        });
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onDestroy() {
                // Each cached ad is destroyed, but its entry stays in the map.
                for (Map.Entry<String, UCAbstractAd> entry : UCAdSDK.this.mAdMap.entrySet()) {
                    entry.getValue().destroy();
                }
            }
        });
    }

    private void loadAdAfterInit(boolean isSuc) {
        for (TPFSdkInfo info : this.adInfoList) {
            // The type was stored under TpfAdType when the request was queued, because only
            // sdkInfo is kept.
            int adType = info.getInt(AD_TYPE);
            if (isSuc) {
                loadAd(adType, info);
            } else {
                loadAdFail(adType, info.getString("AdId"), "init fail");
            }
        }
        // Cleared after either outcome, so each queued request is answered exactly once.
        this.adInfoList.clear();
    }

    void loadAd(int adType, TPFSdkInfo sdkInfo) {
        String posId = sdkInfo.getString("AdId");
        if (this.initStatus == INIT_FAIL) {
            // Reports the failure for this request and starts a new init. initStatus stays
            // INIT_FAIL until that attempt succeeds, so requests made meanwhile also fail and
            // retry.
            loadAdFail(adType, posId, "init fail");
            initSDK();
            return;
        }
        if (this.initStatus == 0) {
            sdkInfo.put(AD_TYPE, adType);
            this.adInfoList.add(sdkInfo);
            return;
        }
        UCAbstractAd ad = this.mAdMap.get(posId);
        // An existing object for the placement is reused, whatever adType this request carries.
        if (ad != null) {
            ad.loadAd(sdkInfo);
        } else if (adType == 5) {
            UCAbstractAd rewardVideo = new UCRewardVideoAdImpl(posId);
            this.mAdMap.put(posId, rewardVideo);
            rewardVideo.loadAd(sdkInfo);
        } else {
            loadAdFail(adType, posId, "not support");
        }
    }

    void showAd(int adType, TPFSdkInfo sdkInfo) {
        String posId = sdkInfo.getString("AdId");
        // Showing needs an earlier load for this placement id. Without one, a 10037 result with no
        // ads is sent.
        UCAbstractAd ad = this.mAdMap.get(posId);
        if (ad != null) {
            ad.showAd();
        } else {
            loadAdFail(adType, posId, "no ads");
        }
    }

    private void loadAdFail(int adType, String posId, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("AdId", posId);
            json.put("AdType", adType);
            json.put("AdResult", msg);
            json.put("SdkErrCode", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failures built here use SdkErrCode -1 and code 10037, the same code UCAbstractAd.onFail
        // sends.
        TPFSdk.getInstance().onAdResult(10037, msg, null, json);
    }
}
