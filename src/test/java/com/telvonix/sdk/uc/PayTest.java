/*
 * Checks how the pay facade turns the game's order into UC's pay params and answers the game. The
 * order's SdkToken and OrderId and the Extra JSON's Amount, SdkAccount, ProductId and NotifyUrl
 * are read; a missing field fails before UC is called, and a pay before UC init fails at once with
 * code 11. The UCGameSdk stub keeps the params it got in received and answers with pay events 7
 * then 8 on the main looper, so idle runs before the result is read.
 */
package com.telvonix.sdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvonix.sdk.SdkTestCase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPay;

import org.junit.Test;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

/**
 * Pay, from the game's call on UCPay to the result on its SDK listener.
 */
public class PayTest extends SdkTestCase {

    private static TPFDefaultPay pay() {
        return TPFSdk.getInstance().getPay();
    }

    private static TPFSdkInfo order() {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("SdkToken", "sign-1");
        info.put("OrderId", "order-1");
        // Amount is in cents: 1999 reaches UC as the string "19.99", while the game's result
        // reports it back as "1999".
        info.put("Extra", "{\"Amount\":1999,\"SdkAccount\":\"acc-1\",\"ProductId\":\"gems\",\"NotifyUrl\":\"http://127.0.0.1/notify\"}");
        return info;
    }

    @Test
    public void payReachesUcAndReportsTheOrder() throws Exception {
        startGame(true);
        TPFSdk.getInstance().getUser().login();
        await("login 4 success");
        pay().pay(order());
        idle();
        // received keeps the params of the last pay call, keyed by method name.
        SDKParams params = UCGameSdk.defaultSdk().received.get("pay");
        assertEquals("sign-1", params.get("sign"));
        assertEquals("19.99", params.get("amount"));
        assertEquals("acc-1", params.get("accountId"));
        assertEquals("order-1", params.get("cpOrderId"));
        assertEquals("http://127.0.0.1/notify", params.get("notifyUrl"));
        assertEquals("MD5", params.get("signType"));
        assertTrue(results.contains("pay 10 success"));
        TPFSdkInfo result = (TPFSdkInfo) lastInfo.get("pay");
        assertEquals("order-1", result.getString("OrderId"));
        assertEquals("gems", result.getString("ProductId"));
        assertEquals("1999", result.getString("Amount"));
        // The pre-pay info is the same string login reported as SdkExtra.
        assertEquals(((TPFSdkInfo) lastInfo.get("login")).getString("SdkExtra"), pay().getPrePayInfo());
    }

    @Test
    public void missingParamIsReportedWithoutUc() {
        startGame(true);
        idle();
        TPFSdkInfo info = order();
        info.put("Extra", "{\"Amount\":1999}");
        // Without SdkAccount, ProductId or NotifyUrl the pay fails at once with -4, before any
        // idle, and UC never sees a pay call.
        pay().pay(info);
        assertEquals("pay -4 pay param error", results.get(0));
        assertFalse(UCGameSdk.defaultSdk().received.containsKey("pay"));
    }

    @Test
    public void payBeforeUcInitReports11() {
        startGame(false);
        // Without agreement UC init has not run, so code 11 is answered synchronously.
        pay().pay(order());
        assertEquals("pay 11 sdk not init", results.get(0));
        assertTrue(pay().isSupportMethod("payInfo"));
        assertFalse(pay().isSupportMethod("login"));
    }
}
