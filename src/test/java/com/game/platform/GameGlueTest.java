/*
 * Checks the glue between Lua calls and the platform: role reports reaching the server, the exit
 * and relogin dialogs, process exit, the clipboard and the Lua callback queue. exitStatus traps
 * System.exit with a temporary SecurityManager, so a test can assert the status and keep running.
 * reports() reads back the server's records for the logged-in user.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.weldatra.paysdk.bean.g;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

public class GameGlueTest extends GameTestBase {

    /** The logged-in user's reports on the server as "type|uid|server|role|level|time". */
    private static List<String> reports() {
        List<String> out = new ArrayList<>();
        for (JSONObject r : server.reports(g.a().a.getUserId())) {
            // optString gives "" for a missing field, so a missing field shows as an empty segment
            // between bars.
            out.add(String.join("|", r.optString("type"), r.optString("uid"), r.optString("server"),
                    r.optString("role"), r.optString("level"), r.optString("time")));
        }
        return out;
    }

    /** Runs r with System.exit trapped; returns the exit status, or null when it did not exit. */
    private static Integer exitStatus(Runnable r) {
        // A one-element array lets the anonymous manager record the status.
        final Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        // Every permission is allowed except exit, which is recorded and then refused by throwing,
        // so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            // A SecurityException that was not raised by an exit is passed on.
            if (status[0] == null) {
                throw e;
            }
        } finally {
            // The previous manager is restored even when r throws.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    @Test
    public void roleDataPostsTheTypeOfEachAction() {
        guestLogin(1);
        // Each action maps to a report type: levelUp gives 2, createRole gives 3 and loginSuccess
        // gives 1.
        String[][] kinds = {{"levelUp", "2"}, {"createRole", "3"}, {"loginSuccess", "1"}};
        List<String> expected = new ArrayList<>();
        for (String[] kind : kinds) {
            PlatformQiangwan.submitLoginInfo(kind[0], "r-kinds", "韩信", "s1", "一区", "12", "0");
            expected.add(kind[1] + "|r-kinds|一区|韩信|12|1499070784");
            // Waiting for each report before making the next call fixes their order on the server.
            await(kind[0], () -> reports().size() == expected.size());
        }
        assertEquals(expected, reports());
    }

    @Test
    public void emptyRoleNameAtLoginIsDefaultAndUnknownActionPostsNothing() {
        guestLogin(1);
        // logout is an action with no report, and an empty role name at login is sent as
        // "default".
        PlatformQiangwan.submitLoginInfo("logout", "r-branch", "韩信", "s1", "一区", "3", "0");
        PlatformQiangwan.submitLoginInfo("loginSuccess", "r-branch", "", "s1", "一区", "3", "0");
        await("login report", () -> !reports().isEmpty());
        assertEquals(List.of("1|r-branch|一区|default|3|1499070784"), reports());
    }

    @Test
    public void exitCancelOnlyClosesAndConfirmReportsLogsOutAndEnds() {
        guestLogin(3);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("splash and floating button", 2, content.getChildCount());

        PlatformQiangwan.exitGame(4, "r-exit", "韩信", "s1", "一区", "9", "0");
        idle();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(cancel).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(cancel).getMessage().toString());
        // Cancel only closes the dialog: the activity keeps running and g.a().f() stays non-empty.
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(cancel.isShowing());
        assertFalse(activity.isFinishing());
        assertNotEquals("", g.a().f());

        PlatformQiangwan.exitGame(4, "r-exit", "韩信", "s1", "一区", "9", "0");
        idle();
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming exits with status 0, finishes the activity, empties g.a().f(), removes the
        // floating button and reports type 5.
        assertEquals(Integer.valueOf(0), exitStatus(() -> {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }));
        assertTrue(activity.isFinishing());
        assertEquals("logged out", "", g.a().f());
        assertEquals("floating button removed", 1, content.getChildCount());
        await("exit report", () -> !reports().isEmpty());
        assertEquals(List.of("5|r-exit|一区|韩信|9|1499070784"), reports());
    }

    @Test
    public void destroyGameFinishesAndExits() {
        assertEquals(Integer.valueOf(0), exitStatus(PlatformQiangwan::destroyGame));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloginPromptCannotBeCancelledAndConfirmSwitchesAccountInLua() {
        PlatformQiangwan.changeAccountTip();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请重新登录游戏！", shadowOf(d).getMessage().toString());
        // Back does not close the prompt; only its positive button does, and that button calls
        // Lua's global floatSwitchAccount.
        d.onBackPressed();
        idle();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLua("global floatSwitchAccount ");
        assertFalse(d.isShowing());
    }

    @Test
    public void clipboardRoundTrip() {
        assertEquals("", AppUtils.getClipText());
        AppUtils.setClipText("邀请码 A1B2");
        // idle() runs before the read, so the set has finished by then.
        idle();
        assertEquals("邀请码 A1B2", AppUtils.getClipText());
    }

    @Test
    public void luaHandleIsAnsweredOnceAndReleasedOnTheGlQueue() {
        PlatformQiangwan.setLuaFunc(5);
        PlatformQiangwan.recallLua("ok");
        PlatformQiangwan.javaCallLuaFunc("onNotice", "hi");
        // Answers are queued and reach Lua only once idle() runs them, in call order: the answer
        // on handle 5, then its release, then the global call.
        assertTrue("queued, not run yet", lua().isEmpty());
        idle();
        assertEquals(List.of("call 5 ok", "release 5", "global onNotice hi"), lua());
    }
}
