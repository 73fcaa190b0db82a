/*
 * Checks the launch state GameTestBase leaves: the platform API built with its promote account,
 * exactly one view whose text contains 抢玩, and the launcher activity registered as the game
 * activity.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;

import java.util.ArrayList;

public class StartTest extends GameTestBase {
    @Test
    public void launcherShowsSplashAndInitsPlatform() {
        assertNotNull(App.mcApi);
        assertEquals("QW0466", App.mcApi.getPromote_account());
        ArrayList<View> splash = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(splash, "抢玩", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, splash.size());
        assertSame(activity, PlatformQiangwan.getGameActivity());
    }
}
