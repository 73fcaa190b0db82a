/*
 * Tests payment through PlatformQiangwan.pay after a guest login. pay() takes the
 * ChoosePayActivity that the SDK starts, builds it with that intent, and waits until the pay
 * methods have loaded. A guest first sees a prompt dialog, which can be closed, turned off through
 * the paytip preference, or used to register. Platform-coin payment then goes through
 * SelectPTBTypeDialog and is checked against the server's account balance, the Lua call, the
 * result page and the role report. Other tests change the server's pay_switch, log out before
 * paying, or break the saved guest password to see how the screen reacts.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.activity.PTBPayResultActivity;
import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import platformserver.PlatformServer;

public class PtbPayTest extends GameTestBase {
    private static final String PROMPT = "PlatformZhifuYoukeDialog", REGISTER = "PlatformYoukeRegisterInfoDialog";

    /** Lua's pay of money yuan for role r1 after a guest login; the pay screen once the switches came. */
    private ChoosePayActivity pay(int money) {
        // The answer goes to Lua function 7; money is in yuan, so 6 shows as 6.00.
        PlatformQiangwan.pay(7, "GO-1", money, "60钻石", "r1", "勇者", "s1", "一区", "10", "0");
        idle();
        // getNextStartedActivity uses up the launch, so every call to pay() needs a new pay
        // request.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosePayActivity.class.getName(), intent.getComponent().getClassName());
        ChoosePayActivity pay = Robolectric.buildActivity(ChoosePayActivity.class, intent).setup().get();
        // textView4 is looked up until it exists, which happens once the pay methods have loaded.
        await("pay methods", () -> pay.findViewById(id("textView4")) != null);
        return pay;
    }

    private String text(View root, String idName) {
        return ((TextView) root.findViewById(id(idName))).getText().toString();
    }

    private boolean shown(View root, String idName) {
        return root.findViewById(id(idName)).getVisibility() == View.VISIBLE;
    }

    private PlatformServer.Account account() throws Exception {
        // Looks up the server's account by the current g.a().f().
        return server.account(new JSONObject().put("token", g.a().f()));
    }

    /** Chooses 玩贝 and confirms in SelectPTBTypeDialog. */
    private void payWithPtb(ChoosePayActivity pay) {
        View root = pay.findViewById(android.R.id.content);
        click(root, "rb_mc_ptb_pay");
        // Choosing 玩贝 hides the generic pay button, and btn_mc_ptb_pay takes its place.
        assertFalse(shown(root, "btn_mc_pay"));
        click(root, "btn_mc_ptb_pay");
        click(awaitDialog(pay, "SelectPTBTypeDialog"), "mch_ptb_confirm");
    }

    private void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void platformCoinPayReachesLua() throws Exception {
        guestLogin(3);
        ChoosePayActivity pay = pay(6);
        // The loading dialog must have been shown while the methods were fetched.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && "正在加载".equals(shadowOf((ProgressDialog) d).getMessage().toString())));
        click(awaitDialog(pay, PROMPT), "mch_hint_to_login");
        // Here mch_hint_to_login only closes the guest prompt.
        assertNull(fragmentView(pay, PROMPT));
        View root = pay.findViewById(android.R.id.content);
        assertEquals("60钻石", text(root, "textView4"));
        assertEquals("6.00", text(root, "textView5"));
        // The shown balance comes from the server account, which starts at 100.00 here.
        assertEquals("(余额:100.00)", text(root, "rb_mc_ptb_pay"));
        click(root, "rb_mc_ptb_pay");
        click(root, "btn_mc_ptb_pay");
        View dialog = awaitDialog(pay, "SelectPTBTypeDialog");
        assertEquals("玩贝支付|玩贝余额:100.00|支付:6.00|返利:0.00", text(dialog, "mch_ptb_title") + "|"
                + text(dialog, "mch_ptb_balance") + "|" + text(dialog, "mch_ptb_price") + "|" + text(dialog, "mch_ptb_fanli"));
        click(dialog, "mch_ptb_confirm");
        awaitLua("call 7 success");
        // compareTo ignores scale, so 94 and 94.00 match: 100.00 minus 6.00.
        assertEquals(0, new BigDecimal("94.00").compareTo(account().balance));
        Intent result = shadowOf(pay).getNextStartedActivity();
        View page = Robolectric.buildActivity(PTBPayResultActivity.class, result).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("商品:60钻石|支付:6.00", text(page, "mch_result_product") + "|" + text(page, "mch_result_price"));
        // The pay screen finishes once the result page has been started.
        assertTrue(pay.isFinishing());
        // The server receives a role report of type 1 carrying the role and server names passed to
        // pay.
        await("role report", () -> server.reports(g.a().a.getUserId()).stream().anyMatch(r -> "1".equals(r.optString("type"))
                && "勇者".equals(r.optString("role")) && "一区".equals(r.optString("server"))));
    }

    @Test
    public void tooLittleOrRefusedPtbTakesNothing() throws Exception {
        guestLogin(3);
        // Skips the guest prompt so that it does not cover the pay screen.
        PreSharedManager.setString("paytip", "no", activity);
        PlatformServer.Account account = account();
        account.balance = new BigDecimal("500"); // the screen still knows 100.00
        // 101 is more than the 100.00 the screen shows, so the payment is refused even though the
        // server balance would cover it.
        payWithPtb(pay(101));
        assertEquals("平台币不足，请使用其它支付方式！", ShadowToast.getTextOfLatestToast());
        PlatformQiangwan.logout("8");
        idle();
        // After logout, the same path is refused with 请先登录.
        payWithPtb(pay(1));
        awaitToast("请先登录");
        // Neither attempt changed the server balance or told Lua of a success.
        assertEquals(0, new BigDecimal("500").compareTo(account.balance));
        assertFalse(lua().contains("call 7 success"));
    }

    @Test
    public void switchCharactersHideMethods() {
        guestLogin(3);
        String all = server.settings().getProperty("pay_switch");
        // Restored in finally, because the server and its settings are shared by all tests.
        server.settings().setProperty("pay_switch", "01010101010");
        try {
            View root = pay(6).findViewById(android.R.id.content);
            StringBuilder seen = new StringBuilder();
            for (String m : new String[] {"zfb_pay", "zfbwap_pay", "wx_pay", "ptb_pay", "jdwap_pay", "zfbwap_pay_saoma",
                    "zfbwap_pay_websaoma", "wx_pay_saoma"}) {
                // One digit per method, in the order listed: 1 when its radio button is visible, 0
                // otherwise.
                seen.append(shown(root, "rb_mc_" + m) ? 1 : 0);
            }
            assertEquals("10111010", seen.toString());
        } finally {
            server.settings().setProperty("pay_switch", all);
        }
    }

    private EditText field(View form, String idName) {
        return (EditText) form.findViewById(id(idName));
    }

    /** The guest prompt's "注册" on a new pay screen; the register form. */
    private View registerForm(ChoosePayActivity pay) {
        click(awaitDialog(pay, PROMPT), "mch_hint_to_register");
        return awaitDialog(pay, REGISTER);
    }

    @Test
    public void guestPromptRegisters() {
        guestLogin(3);
        ChoosePayActivity pay = pay(6);
        assertEquals("您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。", text(awaitDialog(pay, PROMPT), "mch_hint_tv"));
        View form = registerForm(pay);
        click(form, "btn_mc_platform_quickregister");
        // Empty fields are refused at once, before any request is made.
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        field(form, "qw_youke_register_account").setText("hero01");
        field(form, "qw_youke_register_password").setText("pw1234");
        click(form, "btn_mc_platform_quickregister");
        awaitToast("注册成功");
        assertNull(fragmentView(pay, REGISTER));
        // Registration saves the name and the password under the keys account and password.
        assertEquals("hero01|pw1234", PreSharedManager.getString("account", pay) + "|" + PreSharedManager.getString("password", pay));
        assertEquals("hero01", g.a().b());
        pay.finish();
        // Once registered, the account is no longer a guest, so a new pay screen shows no prompt.
        assertNull(fragmentView(pay(6), PROMPT));
    }

    @Test
    public void takenNameRefusedAndBackClosesPayScreen() {
        guestLogin(3);
        ChoosePayActivity pay = pay(6);
        View form = registerForm(pay);
        // The guest's own sysid is taken, so the server refuses it.
        field(form, "qw_youke_register_account").setText(g.a().a.getSysid());
        field(form, "qw_youke_register_password").setText("pw1234");
        click(form, "btn_mc_platform_quickregister");
        awaitToast("账号已被注册");
        assertEquals("", g.a().b());
        // A refusal keeps the pay screen open; the form's back button, used below, closes it.
        assertFalse(pay.isFinishing());
        pay.finish();
        pay = pay(6);
        click(registerForm(pay), "qw_youke_register_back");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paytipNoHidesPrompt() {
        guestLogin(3);
        ChoosePayActivity pay = pay(6);
        // Ticking the check saves the choice, so the next pay screen skips the prompt.
        click(awaitDialog(pay, PROMPT), "mch_hint_check");
        pay.finish();
        assertNull(fragmentView(pay(6), PROMPT));
    }

    /** The main pay button with Alipay (not installed) chosen, after the SDK logged out. */
    private ChoosePayActivity payAfterLogout() {
        // Logging out before the pay screen opens leaves g.a().f() empty when the pay button is
        // pressed.
        PlatformQiangwan.logout("8");
        idle();
        ChoosePayActivity pay = pay(6);
        View root = pay.findViewById(android.R.id.content);
        click(root, "rb_mc_zfb_pay");
        click(root, "btn_mc_pay");
        return pay;
    }

    @Test
    public void emptyTokenLogsInAgain() throws Exception {
        guestLogin(3);
        ChoosePayActivity first = pay(6);
        View form = registerForm(first);
        field(form, "qw_youke_register_account").setText("hero02");
        field(form, "qw_youke_register_password").setText("pw1234");
        click(form, "btn_mc_platform_quickregister");
        awaitToast("注册成功");
        first.finish();
        ChoosePayActivity pay = payAfterLogout();
        // account() finds hero02 by the current g.a().f(), so the SDK logged in again with the
        // saved account before trying the method.
        awaitToast("您还未安装支付宝");
        assertEquals("hero02", account().account);
        // After the attempt the pay button stays disabled and the screen stays open.
        assertFalse(pay.findViewById(id("btn_mc_pay")).isEnabled());
        assertFalse(pay.isFinishing());
    }

    /** A guest logs in again with its saved guest password, here a wrong one. */
    @Test
    public void failedReloginClosesPayScreen() {
        guestLogin(3);
        PreSharedManager.setString("ykpassword", "wrong", activity);
        PreSharedManager.setString("paytip", "no", activity);
        ChoosePayActivity pay = payAfterLogout();
        // Logging in again with the wrong saved guest password fails, so the screen closes and
        // g.a().f() stays empty.
        awaitToast("支付失败,请登录");
        assertTrue(pay.isFinishing());
        assertEquals("", g.a().f());
    }
}
