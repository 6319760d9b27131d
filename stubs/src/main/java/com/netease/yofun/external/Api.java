// Stand-in for the MuMu SDK's entry point (not the real SDK, whose sign-in and billing are NetEase
// services): one local account, answers at once to the registered HubActions. A payment is never
// paid, a login never fails and a quit is never cancelled, unless a test's own call says so for the
// next one.
package com.netease.yofun.external;

import android.app.Activity;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Api {

    private static final Api INSTANCE = new Api();

    private final List<HubAction> actions = new CopyOnWriteArrayList<>();
    private final String uid = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
    private boolean debugMode = true;
    private GameEventInfo lastGameEvent;
    private boolean nextPayPaid;
    private boolean nextQuitCancelled;
    private int nextLoginCode;
    private String nextLoginMsg;

    public static Api getInstance() {
        return INSTANCE;
    }

    public void register(HubAction action) {
        actions.add(action);
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    public void login(Activity activity) {
        int code = nextLoginCode;
        nextLoginCode = 0;
        UserInfo user = code == 0 ? new UserInfo(uid, UUID.randomUUID().toString()) : null;
        for (HubAction action : actions) {
            action.onLogin(code, code == 0 ? "ok" : nextLoginMsg, user);
        }
    }

    public void logout(Activity activity) {
        for (HubAction action : actions) {
            action.onLogout(0);
        }
    }

    public void quit(Activity activity) {
        boolean exit = !nextQuitCancelled;
        nextQuitCancelled = false;
        for (HubAction action : actions) {
            action.onQuit(exit);
        }
    }

    public void pay(Activity activity, PayInfo payInfo) {
        int code = nextPayPaid ? 0 : 1;
        nextPayPaid = false;
        for (HubAction action : actions) {
            action.onPay(code, code == 0 ? "paid" : "not paid", payInfo);
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        lastGameEvent = info;
    }

    /** For tests: the debug mode last set. */
    public boolean isDebugMode() {
        return debugMode;
    }

    /** For tests: the game event last uploaded. */
    public GameEventInfo getLastGameEvent() {
        return lastGameEvent;
    }

    /** For tests: the next payment is paid. */
    public void payNextPaid() {
        nextPayPaid = true;
    }

    /** For tests: the next login fails with this code (not 0) and message. */
    public void failNextLogin(int code, String msg) {
        nextLoginCode = code;
        nextLoginMsg = msg;
    }

    /** For tests: the next quit is cancelled. */
    public void cancelNextQuit() {
        nextQuitCancelled = true;
    }
}
