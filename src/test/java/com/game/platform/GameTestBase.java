/*
 * Gives every test the same start: a PlatformServer started once and kept in a static field for
 * all tests in the JVM, the SDK's shared user record emptied, the Lua bridge's record cleared, and
 * a freshly set-up AppActivity whose SDK requests go to that server. Tests drive the SDK's dialogs
 * by fragment tag and view id through awaitDialog and click, and poll with await, which runs the
 * main looper so that callbacks posted from request threads take effect. guestLogin chains these
 * into the whole guest path and returns only after Lua has received its success call.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import platformserver.PlatformServer;

/** Starts the platform-server stand-in and the game's launcher activity, as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Static and never stopped, so any setting a test changes on it stays changed for later tests
     * unless that test restores it.
     */
    protected static PlatformServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        // Empties the shared user fields so that nothing from an earlier test's login reaches this
        // one.
        UserInfo user = g.a().a;
        user.setUserId("");
        user.setAccount("");
        user.setPassword("");
        user.setToken("");
        user.setSysid("");
        user.setSyspwd("");
        // Cleared for each test so that lua() holds only this test's calls, which the exact-list
        // assertions in the subclasses depend on.
        Cocos2dxLuaJavaBridge.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Applied after setup(), so the SDK requests made from here on go to the test server.
        a.A().setBaseUrl(server.baseUrl());
    }

    @After
    public void stopFloating() {
        MCApiFactory.getMCApi().stopFloating(activity);
    }

    /** Runs the main looper until the condition holds, while the SDK's requests are answered. */
    protected static void await(String what, BooleanSupplier condition) {
        // Gives a deadline of 15 seconds; fail throws, and that is the only way the loop ends
        // without the condition holding.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs whatever other threads posted to the main looper, so
            // the condition sees its effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives request threads time to run between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int id(String name) {
        // getIdentifier returns 0 for an unknown name, so a mistyped id makes findViewById return
        // null, and click's assertion then names the id.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The view of the dialog fragment shown under tag, or null. */
    protected static View fragmentView(Activity host, String tag) {
        Fragment f = host.getFragmentManager().findFragmentByTag(tag);
        // A fragment that is still found by its tag but is no longer added counts as gone.
        return f == null || !f.isAdded() ? null : f.getView();
    }

    protected View awaitDialog(final Activity host, final String tag) {
        await(tag, () -> fragmentView(host, tag) != null);
        return fragmentView(host, tag);
    }

    protected void click(View root, String idName) {
        View v = root.findViewById(id(idName));
        assertNotNull(idName, v);
        v.performClick();
        // Idling here lets the work that the click handler posted run before the caller goes on.
        idle();
    }

    /** The page at url, which must answer 200. */
    protected static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Checked before reading, because getInputStream throws on an error status, while this
        // assertion names the url.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static List<String> lua() {
        return Cocos2dxLuaJavaBridge.calls();
    }

    protected static void awaitLua(final String call) {
        await("Lua " + call, () -> lua().contains(call));
    }

    /** Lua's login, through the guest button and the hint's "进入游戏". */
    protected void guestLogin(int luaFunc) {
        PlatformQiangwan.login(luaFunc);
        idle();
        click(awaitDialog(activity, "PlatformChooseDialog"), "qw_toyouke_choose");
        click(awaitDialog(activity, "PlatformLoginYzmDialog"), "mch_hint_to_login");
        // Builds the expected call from the user id and g.a().f() as read after login; for luaFunc
        // 1 that is "call 1 success|" followed by those two values, joined by '|'.
        awaitLua("call " + luaFunc + " success|" + g.a().a.getUserId() + "|" + g.a().f());
    }
}
