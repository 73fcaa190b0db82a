/*
 * Everything runs on the main thread while the server answers from other threads, so each step
 * alternates idling the looper with short real sleeps. tap polls up to 500 rounds for the dialog's
 * fragment view, then clicks a button found by its resource name. The final loop waits the same
 * way for two bridge calls. The server is stopped even when a step throws.
 */
package com.game.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platformserver.PlatformServer;

/**
 * The program's start under Robolectric, its host here (README: the start command): the platform
 * server stand-in on the port of its settings, the app and its launcher, then what the game's Lua
 * scripts do at login: PlatformQiangwan.login and a tap through the guest login. Prints what the
 * Lua bridge received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            PlatformQiangwan.login(1);
            tap(activity, "PlatformChooseDialog", "qw_toyouke_choose");
            tap(activity, "PlatformLoginYzmDialog", "mch_hint_to_login");
            // Prints whatever has arrived, even if fewer than two calls came within 500 rounds.
            for (int i = 0; i < 500 && Cocos2dxLuaJavaBridge.calls().size() < 2; i++) {
                idle();
            }
            System.out.println("Lua received: " + Cocos2dxLuaJavaBridge.calls());
        } finally {
            server.stop();
        }
    }

    private static void tap(AppActivity activity, String dialog, String button) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Fragment f = activity.getFragmentManager().findFragmentByTag(dialog);
            // getView stays null until the fragment's view is created, so both values are checked.
            if (f != null && f.getView() != null) {
                View v = f.getView().findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName()));
                v.performClick();
                return;
            }
        }
        throw new IllegalStateException(dialog + " did not show");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The real sleep gives other threads time to post their answers before the next idle.
        Thread.sleep(20);
    }
}
