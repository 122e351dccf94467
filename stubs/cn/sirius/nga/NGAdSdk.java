/*
 * Stand-in for UC's ad SDK, which no registry serves. Init fails on an empty app id; start fails
 * with no active network. Callbacks come later on the main looper.
 */
package cn.sirius.nga;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.config.NGAdConfig;

public final class NGAdSdk {

    public interface Callback {
        void success();

        void fail(int errCode, String errMsg);
    }

    public static class AdManager {
        public NGAdBase createAdNative(Context context) {
            return new NGAdBase();
        }
    }

    private static Context appContext;

    private NGAdSdk() {
    }

    public static void init(Context context, final NGAdConfig config, final Callback callback) {
        appContext = context.getApplicationContext();
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(config.getAppId())) {
                    callback.fail(4001, "app id is empty");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static void start(final Callback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    callback.fail(4003, "no network");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
