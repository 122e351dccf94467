/*
 * Stand-in for UC's ad SDK, which no registry serves. What the app lets the ad SDK read.
 */
package cn.sirius.nga.config;

import java.util.List;

public abstract class NGCustomController {
    public abstract List<String> getCustomAppList();

    public abstract String getDevImei();

    public abstract LocationProvider getLocation();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUsePermissionRecordAudio();

    public abstract String getAndroidId();

    public abstract String getMacAddress();

    public abstract boolean alist();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseOaid();

    public abstract boolean isProgrammaticRecommend();

    public abstract boolean isLimitPersonalAds();
}
