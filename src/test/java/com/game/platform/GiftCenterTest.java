/*
 * Exercises the floating view's menu after a guest login: entry 0 opens the gift center, 1 a
 * service web page, 2 a real-name page, and 3 a dialog that leads to an assistant page. Each menu
 * choice makes the SDK start an activity. The tests take that launch from the application's
 * started-activity queue through start() and set the activity up themselves, so every screen runs
 * with the intent the SDK built. The gift tests open a row's detail, claim with a button that
 * later copies, and read the codes back from the clipboard and from the second list.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.activity.MCGiftsCenterActivity;
import com.weldatra.paysdk.activity.McGiftsDetailActivity;
import com.weldatra.paysdk.activity.ShiMingActivity;
import com.weldatra.paysdk.activity.ZhushouWebActivity;
import com.weldatra.paysdk.adapter.b;
import com.weldatra.paysdk.adapter.c;
import com.weldatra.paysdk.config.a;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public class GiftCenterTest extends GameTestBase {
    /** Logs in as a guest, then picks list entry which. */
    private void pick(int which) {
        // Login has to come first, because the floating button that menu taps appears only while a
        // guest is logged in.
        guestLogin(1);
        menu(which);
    }

    /** Taps the floating button and picks list entry which. */
    private void menu(int which) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the floating button being the last child of the content view.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // The menu is the latest AlertDialog, and clickOnItem picks an entry by its position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // Takes the next started intent and so removes it from the queue, which means each call
        // uses up one launch; the activity is built here because Robolectric does not start it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private MCGiftsCenterActivity center() {
        pick(0);
        MCGiftsCenterActivity center = start(MCGiftsCenterActivity.class);
        // The list is filled only when the reply arrives, so the test waits for the adapter
        // instead of reading at once.
        await("gift list", () -> lv(center).getAdapter() instanceof c);
        return center;
    }

    private ListView lv(Activity a) {
        return a.findViewById(id("lv_gifts_center"));
    }

    private View row(Activity a, int i) {
        // Builds a new row view with nothing to reuse instead of reading the row on screen;
        // clicking it still opens the detail, so the row's click handling is set inside getView.
        return lv(a).getAdapter().getView(i, null, lv(a));
    }

    private static String text(Activity a, View v, String idName) {
        // A null view means the whole window is searched.
        View root = v != null ? v : a.getWindow().getDecorView();
        return ((TextView) root.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()))).getText().toString();
    }

    /** Opens row i's detail and taps 领取; returns the detail once the code shows. */
    private McGiftsDetailActivity claim(MCGiftsCenterActivity center, int i) {
        row(center, i).performClick();
        McGiftsDetailActivity detail = start(McGiftsDetailActivity.class);
        click(detail.getWindow().getDecorView(), "mch_gift_take_fuzhi");
        // The code field stays empty until the claim reply has been applied.
        await("code", () -> !text(detail, null, "mch_gift_jihuoma").isEmpty());
        return detail;
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip; if nothing was copied, this throws
        // instead of returning.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String date(long seconds) {
        // LocalDate.toString gives yyyy-MM-dd in the JVM's default zone, so the assertions expect
        // the detail screen to show its dates in that same zone.
        return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).toString();
    }

    @Test
    public void giftListAndClaim() {
        MCGiftsCenterActivity center = center();
        assertEquals("3", text(center, null, "txt_mch_gift_desc"));
        assertEquals("抢玩", text(center, null, "txt_mch_gift_name"));
        assertNotNull(((ImageView) center.findViewById(id("iv_mch_gift_image"))).getDrawable());
        View row = row(center, 0);
        assertEquals("新手礼包", text(center, row, "mch_item_name"));
        assertEquals("领取", text(center, row, "mch_item_button"));
        // The remaining count is read from the row text after the "剩余:" prefix is stripped, then
        // checked against the intent extra, against the detail, and after the claim against one
        // less (12 would become 11).
        int left = Integer.parseInt(text(center, row, "mch_item_text").replace("剩余:", ""));

        row.performClick();
        // peek leaves the intent in the queue, so start() below can still take it.
        Intent intent = shadowOf(center).peekNextStartedActivity();
        // The default of -5 makes a missing extra fail the assertion instead of matching.
        assertEquals(left, intent.getIntExtra("giftsleft", -5));
        assertEquals("新手必备", intent.getStringExtra("digest"));
        McGiftsDetailActivity detail = start(McGiftsDetailActivity.class);
        assertEquals("新手礼包", text(detail, null, "mch_gift_take_name"));
        assertEquals("金币x1000，体力药水x5", text(detail, null, "mch_tv_gift_content"));
        assertEquals(date(1704067200L), text(detail, null, "mch_gift_time_start"));
        assertEquals(date(1893456000L), text(detail, null, "mch_gift_time_end"));
        assertEquals(String.valueOf(left), text(detail, null, "mch_gift_take_num"));
        assertEquals("领取", text(detail, null, "mch_gift_take_fuzhi"));

        click(detail.getWindow().getDecorView(), "mch_gift_take_fuzhi");
        await("code", () -> !text(detail, null, "mch_gift_jihuoma").isEmpty());
        String code = text(detail, null, "mch_gift_jihuoma");
        assertEquals(String.valueOf(left - 1), text(detail, null, "mch_gift_take_num"));
        assertEquals("礼包领取成功！已保存至存号箱", ShadowToast.getTextOfLatestToast());
        // After the claim, the same button copies the code instead of claiming again.
        click(detail.getWindow().getDecorView(), "mch_gift_take_fuzhi");
        assertEquals(code, clip());
        assertEquals("礼包码已复制到剪切板!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myBoxListsClaimedCodes() {
        MCGiftsCenterActivity center = center();
        // Claims row 1 rather than row 0, so the box's one entry is that gift.
        String code = text(claim(center, 1), null, "mch_gift_jihuoma");
        click(center.getWindow().getDecorView(), "tv_list_mybox");
        await("my box", () -> lv(center).getAdapter() instanceof b);
        // There is exactly one entry: the code claimed above.
        assertEquals(1, lv(center).getAdapter().getCount());
        View row = row(center, 0);
        assertEquals("每日礼包", text(center, row, "mch_item_name"));
        assertEquals(code, text(center, row, "mch_item_text"));
        // The row's own button copies the code, with a different toast from the one on the detail
        // screen.
        click(row, "mch_item_button");
        assertEquals(code, clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noGiftsForTheGameShowsZero() {
        guestLogin(1);
        // With channel info for another game the gift list is empty; the base URL is set again
        // right after, so that requests still reach the test server.
        App.mcApi.setChannelInfo("1.0.0", "OTHER_APP", "470", "其他", "2650", "QW0466", "0", activity.getApplication());
        a.A().setBaseUrl(server.baseUrl());
        menu(0);
        MCGiftsCenterActivity center = start(MCGiftsCenterActivity.class);
        // With no gifts the list is hidden and never gets an adapter, so the wait is on its
        // visibility.
        await("no gifts", () -> lv(center).getVisibility() == View.GONE);
        assertEquals("0", text(center, null, "txt_mch_gift_desc"));
        assertEquals("抢玩", text(center, null, "txt_mch_gift_name"));
        assertNull(lv(center).getAdapter());
    }

    @Test
    public void claimedGiftCopiesAtOnceAndSecondClaimIsRefused() {
        MCGiftsCenterActivity center = center();
        // Taken before the claim, so this row view still carries the unclaimed state.
        View stale = row(center, 0);
        String code = text(claim(center, 0), null, "mch_gift_jihuoma");

        stale.performClick(); // the list still says unclaimed
        McGiftsDetailActivity again = start(McGiftsDetailActivity.class);
        click(again.getWindow().getDecorView(), "mch_gift_take_fuzhi");
        await("refusal", () -> "已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
        // A refused claim leaves the code field empty.
        assertEquals("", text(again, null, "mch_gift_jihuoma"));

        click(center.getWindow().getDecorView(), "tv_list_gift");
        // Switching tabs reloads the list; waiting for "复制" on row 0 makes sure the reloaded data
        // is read and not the old adapter.
        await("fresh list", () -> lv(center).getAdapter() instanceof c && "复制".equals(text(center, row(center, 0), "mch_item_button")));
        row(center, 0).performClick();
        McGiftsDetailActivity claimed = start(McGiftsDetailActivity.class);
        assertEquals(code, text(claimed, null, "mch_gift_jihuoma"));
        // The detail of a claimed gift shows its code at once, and its button already copies.
        assertEquals("复制", text(claimed, null, "mch_gift_take_fuzhi"));
        click(claimed.getWindow().getDecorView(), "mch_gift_take_fuzhi");
        assertEquals(code, clip());
        assertEquals("礼包码已复制到剪切板!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servicePageCopiesAndJoinsQqGroup() throws Exception {
        pick(1);
        HfiveWebActivity page = start(HfiveWebActivity.class);
        assertEquals("客服中心", text(page, null, "tv_mch_header_title"));
        WebView web = page.findViewById(id("zhushou_web"));
        // The page URL is built from the configured base URL.
        assertEquals(server.baseUrl() + "front/service", shadowOf(web).getLastLoadedUrl());
        // Fetches the same page over HTTP to check that its markup calls the contact methods that
        // the test then invokes directly.
        String html = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("contact.copytext('800000000')") && html.contains("contact.qqgroup()"));
        // This is the object the page reaches as "contact"; calling it from Java runs what the
        // page's links would run.
        HfiveWebActivity.ContactPlugin contact = (HfiveWebActivity.ContactPlugin) shadowOf(web).getJavascriptInterface("contact");
        contact.copytext("800000000");
        assertEquals("800000000", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // With checkActivities(true), Robolectric throws for intents that no activity resolves, so
        // both routes must show a toast and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contact.qqgroup();
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=800000000"));
        assertEquals("未安装对应的应用", ShadowToast.getTextOfLatestToast());
        // With the check off again, starts are recorded, so the intent from qqgroup can be
        // inspected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        contact.qqgroup();
        String uri = shadowOf(page).getNextStartedActivity().getDataString();
        // %3D is the URL-encoded '=', so the URI has to end with "k=" followed by a.A().n().
        assertTrue(uri, uri.startsWith("mqqopensdkapi://bizAgent/qm/qr?") && uri.endsWith("k%3D" + a.A().n()));
    }

    @Test
    public void realNamePageClosesByGohomeAndBack() throws Exception {
        pick(2);
        // Peeked and kept, so that a second page can be built from the same intent after the first
        // one finishes.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        ShiMingActivity page = start(ShiMingActivity.class);
        assertEquals("实名认证", text(page, null, "tv_mch_header_title"));
        WebView web = page.findViewById(id("zhushou_web"));
        assertEquals(server.baseUrl() + "front/renzhen", shadowOf(web).getLastLoadedUrl());
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).contains("contact.gohome()"));
        ((ShiMingActivity.ContactPlugin) shadowOf(web).getJavascriptInterface("contact")).gohome();
        assertTrue(page.isFinishing());

        ShiMingActivity second = Robolectric.buildActivity(ShiMingActivity.class, intent).setup().get();
        // The back key alone also finishes the page.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    @Test
    public void assistantOpensPageOrCloses() throws Exception {
        pick(3);
        click(awaitDialog(activity, "ToZsDialog"), "bt_zs1");
        // bt_zs1 dismisses the dialog and also starts the assistant page.
        assertNull(fragmentView(activity, "ToZsDialog"));
        ZhushouWebActivity page = start(ZhushouWebActivity.class);
        assertEquals("抢玩", text(page, null, "tv_mch_header_title"));
        String url = shadowOf((WebView) page.findViewById(id("zhushou_web"))).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "front/assistant", url);
        assertTrue(get(url).contains("contact.qqgroup()"));

        // Opens the menu again on the same activity; the floating button is still there after the
        // first choice.
        menu(3);
        click(awaitDialog(activity, "ToZsDialog"), "back_zs1");
        assertNull(fragmentView(activity, "ToZsDialog"));
        // back_zs1 only dismisses the dialog: no launch is left in the queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
