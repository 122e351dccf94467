/*
 * Payment facade for the channel: it declares the method names it handles and forwards pay and
 * pre-pay info lookups to the UCSDK singleton, whose results reach the game later through
 * TPFSdk.onPayResult.
 */
package com.telvonix.sdk.uc;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPay;
import com.telvonix.sdk.util.TPFUtil;

/**
 * 支付
 */
public class UCPay extends TPFDefaultPay {

    public UCPay(Activity activity) {
        super(activity);
    }

    /**
     * 支持的支付方法
     */
    private final String[] supportedMethods = {
            "pay",
            "payInfo",
    };

    @Override
    public boolean isSupportMethod(String method) {
        return TPFUtil.contain(supportedMethods, method);
    }

    @Override
    public boolean pay(TPFSdkInfo info) {
        UCSDK.getInstance().pay(info);
        // True only means the request was handed on, not that payment succeeded.
        return true;
    }

    @Override
    public String getPrePayInfo() {
        return UCSDK.getInstance().getPrePayInfo();
    }
}
