/*
 * Covers login, registration, logout and the floating view through the Lua entry points login and
 * logout. Each test checks what Lua was told through the bridge's record, the SDK's session
 * fields, the saved preferences and the floating button. A guest login goes through the choose
 * dialog and then a hint dialog, which the logintip preference can skip; registration starts from
 * that hint's register button.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends GameTestBase {
    private static final String CHOOSE = "PlatformChooseDialog", HINT = "PlatformLoginYzmDialog";

    /** The floating button: the image view the SDK adds last to the game's content, or null. */
    private View floatButton() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // After logout the last child is not an ImageView, which is how these tests see that the
        // button is gone.
        return last instanceof ImageView ? last : null;
    }

    private String pref(String key) {
        return PreSharedManager.getString(key, activity);
    }

    private void tapGuest(int luaFunc) {
        PlatformQiangwan.login(luaFunc);
        idle();
        click(awaitDialog(activity, CHOOSE), "qw_toyouke_choose");
    }

    private View openRegister() {
        tapGuest(1);
        click(awaitDialog(activity, HINT), "mch_hint_to_register");
        return awaitDialog(activity, "PlatformYoukeRegisterDialog");
    }

    private void fill(View dialog, String name, String pwd) {
        ((EditText) dialog.findViewById(id("qw_youke_register_account"))).setText(name);
        ((EditText) dialog.findViewById(id("qw_youke_register_password"))).setText(pwd);
        dialog.findViewById(id("btn_mc_platform_quickregister")).performClick();
    }

    @Test
    public void guestLoginKeepsOneGuestAccount() {
        // Emptied first, so the await below cannot pass on a value left over from before.
        a.A().d("");
        guestLogin(1);
        String uid = g.a().a.getUserId(), token = g.a().f();
        // Exactly two calls, the success and then the release, in that order.
        assertEquals(List.of("call 1 success|" + uid + "|" + token, "release 1"), lua());
        assertTrue(floatButton() != null);
        assertEquals("", g.a().b());
        assertEquals(g.a().a.getSyspwd(), pref("ykpassword"));
        await("key", () -> server.settings().getProperty("key").equals(a.A().d()));

        // A second login through the guest button keeps the same user id but gets a new g.a().f().
        guestLogin(2);
        assertEquals(uid, g.a().a.getUserId());
        assertNotEquals(token, g.a().f());
    }

    @Test
    public void registerFromHint() {
        View dialog = openRegister();
        String uid = g.a().a.getUserId(), token = g.a().f(), name = "reg" + uid;
        // The guest's own sysid is already taken, so this first attempt must be refused.
        fill(dialog, g.a().a.getSysid(), "pw1");
        await("refusal", () -> "账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", g.a().b());
        fill(dialog, name, "pw1");
        // The success call carries the same user id and g.a().f() as before registering.
        awaitLua("call 1 success|" + uid + "|" + token);
        assertEquals(name, g.a().b());
        assertTrue(floatButton() != null);

        // After logout, qw_tologin_choose logs in with the saved account and skips the hint
        // dialog.
        PlatformQiangwan.logout("1");
        PlatformQiangwan.login(2);
        idle();
        click(awaitDialog(activity, CHOOSE), "qw_tologin_choose");
        awaitLua("release 2");
        assertTrue(lua().contains("call 2 success|" + uid + "|" + g.a().f()));
        assertNull(fragmentView(activity, HINT));
    }

    @Test
    public void emptyRegistrationFieldIsRefusedAndBackKeyAnswersOnce() {
        View dialog = openRegister();
        // A password of a single space counts as empty.
        fill(dialog, "somebody", " ");
        // Shown at once on the main thread: no reply from the stand-in could have come yet.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", g.a().b());
        Dialog d = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("PlatformYoukeRegisterDialog")).getDialog();
        // Both the down and the up event are sent; together they must answer Lua only once,
        // leaving exactly the success call and the release.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(List.of("call 1 success|" + g.a().a.getUserId() + "|" + g.a().f(), "release 1"), lua());
    }

    @Test
    public void logoutClearsSessionAndFloatingView() {
        guestLogin(1);
        PlatformQiangwan.logout("1");
        // The trailing space is part of the expected call.
        awaitLua("global floatSwitchAccount ");
        assertEquals("", g.a().f());
        assertNull(floatButton());
    }

    @Test
    public void switchAccountFromFloatingView() {
        guestLogin(1);
        floatButton().performClick();
        idle();
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("切换账号", list.getItems()[4]);
        // Switching account ends the same way as logout: the same Lua call, an empty g.a().f() and
        // no floating button.
        list.clickOnItem(4);
        awaitLua("global floatSwitchAccount ");
        assertEquals("", g.a().f());
        assertNull(floatButton());
    }

    @Test
    public void pauseHidesAndResumeShowsOnlyWhileLoggedIn() {
        guestLogin(1);
        controller.pause();
        // Pausing removes the button and resuming brings it back while logged in; after logout,
        // resuming shows nothing.
        assertNull(floatButton());
        controller.resume();
        assertTrue(floatButton() != null);
        PlatformQiangwan.logout("1");
        idle();
        controller.pause().resume();
        assertNull(floatButton());
    }

    @Test
    public void logintipNoSkipsTheHint() {
        tapGuest(1);
        View hint = awaitDialog(activity, HINT);
        CheckBox box = hint.findViewById(id("mch_hint_check"));
        // Each click toggles the saved logintip between "no" and empty, so three clicks leave it
        // at "no".
        box.performClick();
        assertEquals("no", pref("logintip"));
        box.performClick();
        assertEquals("", pref("logintip"));
        box.performClick();
        click(hint, "mch_hint_to_login");
        awaitLua("release 1");

        // With logintip set to "no", the next guest login answers Lua without showing the hint
        // dialog.
        tapGuest(2);
        awaitLua("release 2");
        assertTrue(lua().contains("call 2 success|" + g.a().a.getUserId() + "|" + g.a().f()));
        assertNull(fragmentView(activity, HINT));
    }

    @Test
    public void switchFlagOneOffStopsFloatingView() {
        guestLogin(1);
        // The server is shared by all tests, so the original switch value is put back in finally.
        String saved = server.settings().getProperty("platform_switch");
        server.settings().setProperty("platform_switch", "10111111");
        try {
            PlatformQiangwan.login(2);
            await("floating view stopped", () -> floatButton() == null);
        } finally {
            server.settings().setProperty("platform_switch", saved);
        }
    }

    @Test
    public void refusalAnswersFaild() {
        guestLogin(1);
        // A wrong saved guest password makes the next guest login fail, so Lua gets "call 2 faild"
        // along with the toast.
        PreSharedManager.setString("ykpassword", "wrong", activity);
        tapGuest(2);
        awaitLua("call 2 faild");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerToastsFromChooseDialog() {
        // Nothing answers at this address, so login has to fail on the choose dialog's request and
        // show the network toast.
        a.A().setBaseUrl("http://127.0.0.1:1/");
        PlatformQiangwan.login(1);
        await("96 toast", () -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
