/*
 * Stand-in for UC's game SDK (sign-in and billing), which no registry serves. It signs in with a
 * new sid, answers every payment unpaid (order made, then the user leaves the pay screen) and
 * delivers its events later on the main looper to the registered receivers' @Subscribe methods:
 * 1/2 init ok/failed, 4 login, 13/14 logout ok/failed, 7 and 8 pay, 15 exit. Events 23 (switch
 * account) and 16 (exit cancelled) stand for taps in UC's own screens: only userSwitchAccount and
 * userCancelExit send them. Each call's params are kept in received, by method name.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static UCGameSdk instance;

    public final Map<String, SDKParams> received = new ConcurrentHashMap<>();
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean initialised;
    private String sid;

    public static synchronized UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        ParamInfo gameParams = (ParamInfo) params.get("gameParams");
        initialised = gameParams != null && gameParams.getGameId() > 0;
        if (initialised) {
            send(1, null);
        } else {
            send(2, "invalid game id");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        sid = UUID.randomUUID().toString();
        send(4, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (sid == null) {
            send(14, "not logged in");
        } else {
            sid = null;
            send(13, "logout");
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        send(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        received.put("pay", params);
        OrderInfo order = new OrderInfo();
        send(7, order);
        send(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        received.put("submitRoleData", params);
    }

    public void switchAccountCallback(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        received.put("switchAccountCallback", params);
    }

    /**
     * The user switches to another account in UC's screens.
     */
    public void userSwitchAccount(String newSid) {
        sid = newSid;
        send(23, newSid);
    }

    /**
     * The user goes back to the game from UC's exit screen.
     */
    public void userCancelExit() {
        send(16, "cancel");
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialised) {
            throw new AliNotInitException();
        }
    }

    private void send(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            try {
                                method.setAccessible(true);
                                if (method.getParameterTypes().length == 0) {
                                    method.invoke(receiver);
                                } else {
                                    method.invoke(receiver, arg);
                                }
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
