/*
 * Exercises login, logout, exit, account switch, role data and real-name calls through the user
 * facade against the UCGameSdk stub and a server that checks each login sid. UC answers on the
 * main looper, so tests either idle or use await, which waits until a given result is logged. A
 * login asked before the protocol is agreed waits for UC init and is answered whether init
 * succeeds or fails, and a failed init is tried again on a later call. Account ids are the sid
 * with uc_ in front, as switchAccountCallback's account_id shows.
 */
package com.telvonix.sdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvonix.sdk.SdkTestCase;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultUser;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

/**
 * The account jobs, from the game's call on UCUser to the result on its SDK listener.
 */
public class UserTest extends SdkTestCase {

    private static TPFDefaultUser user() {
        return TPFSdk.getInstance().getUser();
    }

    /**
     * Leaves a signed-in user: UC's login gives a new random sid, and the helper waits for the
     * checked success.
     */
    private void loggedIn() throws Exception {
        startGame(true);
        user().login();
        await("login 4 success");
    }

    @Test
    public void loginAskedBeforeInitIsReplayedAndChecked() throws Exception {
        startGame(false);
        user().login();
        TPFSdk.getInstance().agreeProtocol();
        // Exactly one success: the kept login is replayed after init and is not answered twice;
        // channelUid begins with uc_ as built from the sid.
        await("login 4 success");
        TPFSdkInfo answer = (TPFSdkInfo) lastInfo.get("login");
        assertTrue(new JSONObject(answer.getString("SdkExtra")).getString("channelUid").startsWith("uc_"));
        assertEquals(1, Collections.frequency(results, "login 4 success"));
    }

    @Test
    public void failedInitAnswersWaitingLoginAndIsTriedAgain() throws Exception {
        // Game id 0 fails the stub's gameId > 0 test, so UC sends event 2 and the waiting login
        // gets init fail.
        TPFSdk.getInstance().getTpfConfig().putInt("UC_GameId", 0);
        startGame(false);
        user().login();
        TPFSdk.getInstance().agreeProtocol();
        idle();
        assertEquals(Arrays.asList("login 5 init fail"), results);
        TPFSdk.getInstance().getTpfConfig().putInt("UC_GameId", 1234567);
        // With a valid id this login is still answered init fail at once, two failures before any
        // idle; after idle init has been tried again and the next login succeeds.
        user().login();
        assertEquals(2, Collections.frequency(results, "login 5 init fail"));
        idle();
        user().login();
        await("login 4 success");
    }

    @Test
    public void nonNumericGameIdAnswersWaitingLogin() {
        // The failure is logged with no idle, so it is reported before UC's initSdk, whose event 2
        // would only arrive on the main looper.
        TPFSdk.getInstance().getTpfConfig().putString("UC_GameId", "abc");
        startGame(false);
        user().login();
        TPFSdk.getInstance().agreeProtocol();
        assertEquals(Arrays.asList("login 5 init fail"), results);
    }

    @Test
    public void noServerReportsLoginFailure() throws Exception {
        // With the server stopped the sid check fails, and the login failure carries ErrorCode -1.
        server.stop();
        startGame(true);
        idle();
        user().login();
        await("login 5 token校验失败");
        assertEquals(-1, (int) ((TPFSdkInfo) lastInfo.get("login")).getInt("ErrorCode"));
    }

    @Test
    public void switchAccountFromUcIsCheckedThenLoggedIn() throws Exception {
        loggedIn();
        // Event 23 with a new sid is checked, UC is told success with account_id uc_sid-2, and the
        // game gets logout 8; the next login reports the new account.
        UCGameSdk.defaultSdk().userSwitchAccount("sid-2");
        await("logout 8 success");
        SDKParams params = UCGameSdk.defaultSdk().received.get("switchAccountCallback");
        assertEquals("sid-2", params.get("sid"));
        assertEquals(true, params.get("success"));
        assertEquals("uc_sid-2", params.get("account_id"));
        user().login();
        // awaitUntil counts the successes, since await would already match the earlier one.
        awaitUntil(() -> Collections.frequency(results, "login 4 success") == 2);
        assertEquals(2, Collections.frequency(results, "login 4 success"));
        assertTrue(((TPFSdkInfo) lastInfo.get("login")).getString("SdkExtra").contains("uc_sid-2"));
    }

    @Test
    public void refusedSwitchAccountKeepsTheUser() throws Exception {
        loggedIn();
        // An empty sid is refused: UC gets success false and no logout reaches the game.
        UCGameSdk.defaultSdk().userSwitchAccount("");
        awaitUntil(() -> UCGameSdk.defaultSdk().received.containsKey("switchAccountCallback"));
        assertEquals(false, UCGameSdk.defaultSdk().received.get("switchAccountCallback").get("success"));
        assertFalse(results.toString().contains("logout"));
    }

    @Test
    public void logoutAndExit() throws Exception {
        loggedIn();
        // subList skips the login success. The second logout finds no sid in the stub (event 14,
        // code 9); exit sends 15 (code 33) and the user's cancel sends 16 (code 34).
        user().logout();
        idle();
        user().logout();
        idle();
        user().exit();
        idle();
        UCGameSdk.defaultSdk().userCancelExit();
        idle();
        assertEquals(Arrays.asList("logout 8 logout", "logout 9 not logged in", "exit 33 exit", "exit 34 cancel"),
                results.subList(1, results.size()));
    }

    @Test
    public void submitExtraDataReachesUc() throws Exception {
        startGame(true);
        idle();
        TPFSdkInfo role = new TPFSdkInfo();
        role.put("RoleId", "r1");
        role.put("RoleName", "Hero");
        role.put("ServerId", "s1");
        role.put("ServerName", "One");
        // No login is needed, since the stub's submitRoleData only needs init. ServerId and
        // ServerName become zoneId and zoneName, and a missing level gives roleLevel 0 as a Long.
        assertTrue(user().submitExtraData(role));
        SDKParams data = UCGameSdk.defaultSdk().received.get("submitRoleData");
        assertEquals("r1", data.get("roleId"));
        assertEquals("Hero", data.get("roleName"));
        assertEquals(0L, data.get("roleLevel"));
        assertEquals("s1", data.get("zoneId"));
        assertEquals("One", data.get("zoneName"));
    }

    @Test
    public void queryAntiAddictionAsksServerWithLastSid() throws Exception {
        startGame(true);
        idle();
        // Before any login there is no sid to check, giving code 1; after login the last sid is
        // asked of the server and is reported verified.
        user().queryAntiAddiction(new TPFSdkInfo());
        await("realname 1 sid not verified");
        user().login();
        await("login 4 success");
        user().queryAntiAddiction(new TPFSdkInfo());
        await("realname 0 verified");
    }

    @Test
    public void realNameRegisterIsUnableAndSupportFollowsList() {
        startGame(true);
        // Real-name register is not offered: it is answered at once with 10064.
        user().realNameRegister(new TPFSdkInfo());
        assertEquals("realname 10064 unable", results.get(0));
        assertTrue(user().isSupportMethod("queryAntiAddiction"));
        assertFalse(user().isSupportMethod("pay"));
    }
}
