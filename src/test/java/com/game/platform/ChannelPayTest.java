/*
 * Drives ChoosePayActivity one channel at a time. openPay makes a pay of 6 from Lua and builds the
 * pay screen from the intent it starts, and payWith picks a radio button and presses pay. Each
 * test then follows the started intent to the next screen, works that screen's WebView through
 * shouldOverrideUrlLoading, and feeds results back with receiveResult, checking toasts, finishing,
 * result codes and the Lua answer. The started-activity lists are popped as they are read, so
 * clearStarted drains them before a test counts starts. Static shadow fields and the PayTask
 * answer carry over between tests unless they are overwritten or reset.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.activity.JdWapActivity;
import com.weldatra.paysdk.activity.MCSaoMaActivity;
import com.weldatra.paysdk.activity.WFTWebActivity;
import com.weldatra.paysdk.activity.ZFBWapActivity;
import com.weldatra.paysdk.bean.c;
import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileNotFoundException;

/** ChoosePayActivity's outside channels, from Lua's pay after a guest login, against the stand-in. */
public class ChannelPayTest extends GameTestBase {
    /**
     * Replaced by each openPay, so it always holds the newest pay screen.
     */
    private ChoosePayActivity pay;

    /** Records what a WebView posts (Robolectric's keeps only loaded URLs). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String url, form;

        @Implementation
        protected void postUrl(String u, byte[] data) {
            url = u;
            form = new String(data);
        }
    }

    /** The device's gallery: Robolectric's legacy graphics cannot decode the saved file into it. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Path of the last file handed to insertImage; it is not reset between tests.
         */
        static String saved;

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String desc)
                throws FileNotFoundException {
            // Throwing for a path that is not a file lets the screen's missing-file branch run.
            if (!new File(path).isFile()) {
                throw new FileNotFoundException(path);
            }
            saved = path;
            return "content://media/external/images/media/1";
        }
    }

    @After
    public void resetPayTask() {
        // Clears an answer such as the 9000 status so it cannot reach the next test. With no
        // answer set, the Alipay app pay ends in failure, as the first test expects.
        PayTask.setAnswer(null);
    }

    /** Lua's pay of 6 yuan (after a guest login); the pay screen once its methods show. */
    private void openPay() {
        // Logs in only when g.a().f() is empty, so a second openPay in the same test keeps the
        // session.
        if (g.a().f().isEmpty()) {
            guestLogin(1);
        }
        // Handle 2 is where the Lua answer comes back ("call 2 success"). The amount 6 shows up
        // later as "6.00" on the QR screen and as "600" in the JD info.
        PlatformQiangwan.pay(2, "g100", 6, "钻石", "r1", "剑客", "s1", "一区", "10", "0");
        idle();
        // setup() runs create, start and resume, so the screen loads its methods as it would on a
        // real launch.
        pay = Robolectric.buildActivity(ChoosePayActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        clearStarted();
        await("pay methods", () -> pay.findViewById(id("btn_mc_pay")) != null);
    }

    private void payWith(String radio) {
        click(pay.getWindow().getDecorView(), radio);
        click(pay.getWindow().getDecorView(), "btn_mc_pay");
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with Robolectric's PackageManager so the installed-app check
        // before the app channels passes.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The next started activity (Robolectric keeps app-wide lists: all starts, and those for a result). */
    private Intent started(boolean forResult) {
        Intent[] got = new Intent[1];
        // The condition pops the next intent and stores it in one step, because the getNext calls
        // remove whatever they return.
        await("a started activity", () -> (got[0] = forResult ? nextForResult() : shadowOf(activity).getNextStartedActivity()) != null);
        return got[0];
    }

    private Intent nextForResult() {
        IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        return r == null ? null : r.intent;
    }

    private void clearStarted() {
        // Both calls pop an entry. With ||, the plain list is read only once the for-result list
        // is empty, and the loop repeats until both lists are drained.
        while (nextForResult() != null || shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private static String page(String kind) {
        // For kind "wx" this gives baseUrl + "pay/page/wx?order=" followed by a.A().ai().
        return server.baseUrl() + "pay/page/" + kind + "?order=" + a.A().ai();
    }

    private static boolean open(WebView web, String url) {
        // Calls the page client's hook the way a link tap would: true means the activity took the
        // URL itself, and false leaves loading to the WebView.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void alipayAppNeedsTheAppAndFailsWhenUnpaid() {
        openPay();
        payWith("rb_mc_zfb_pay");
        assertEquals("您还未安装支付宝", ShadowToast.getTextOfLatestToast());
        install("com.eg.android.AlipayGphone");
        payWith("rb_mc_zfb_pay");
        await("closed", pay::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.A().ai().startsWith("QW"));
    }

    @Test
    public void alipayAppPaidAnswerClosesWithoutToast() {
        PayTask.setAnswer("resultStatus={9000};memo={};result={ok}");
        openPay();
        install("com.eg.android.AlipayGphone");
        payWith("rb_mc_zfb_pay");
        await("closed", pay::isFinishing);
        assertFalse(ShadowToast.showedToast("支付失败"));
    }

    @Test
    public void weChatPageOpensTheAppOnceAndAnswersLua() throws Exception {
        openPay();
        payWith("rb_mc_wx_pay");
        assertEquals("您还未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        payWith("rb_mc_wx_pay");
        // WeChat opens its page for a result, so the page's answer returns to the pay screen.
        Intent pageIntent = started(true);
        assertEquals(page("wx"), pageIntent.getStringExtra("html"));
        WFTWebActivity wft = Robolectric.buildActivity(WFTWebActivity.class, pageIntent).setup().get();
        WebView web = wft.findViewById(id("pay_web"));
        assertEquals(page("wx"), shadowOf(web).getLastLoadedUrl());
        assertTrue(get(page("wx")).contains("\"weixin://wap/pay?order=" + a.A().ai() + "\""));
        // The same weixin link handled twice starts the app only once: both calls return true, yet
        // only one intent for a result is queued.
        assertTrue(open(web, "weixin://wap/pay?prepayid=1"));
        assertTrue(open(web, "weixin://wap/pay?prepayid=1"));
        Intent app = nextForResult();
        assertEquals("weixin://wap/pay?prepayid=1", app.getDataString());
        assertNull(nextForResult());
        // Even a cancelled app result makes the page finish with 999 and the order number under
        // num, which the pay screen turns into the Lua answer on handle 2.
        shadowOf(wft).receiveResult(app, Activity.RESULT_CANCELED, null);
        assertEquals(999, shadowOf(wft).getResultCode());
        assertEquals(a.A().ai(), shadowOf(wft).getResultIntent().getStringExtra("num"));
        shadowOf(pay).receiveResult(pageIntent, 999, shadowOf(wft).getResultIntent());
        awaitLua("call 2 success");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayWapHandsOffOnceAndAnswersLua() throws Exception {
        openPay();
        payWith("rb_mc_zfbwap_pay");
        Intent pageIntent = started(true);
        ZFBWapActivity closed = Robolectric.buildActivity(ZFBWapActivity.class, pageIntent).setup().get();
        // The header back button and the system back both close the page with RESULT_CANCELED, and
        // the same intent can then open it again.
        closed.findViewById(id("iv_mch_header_back")).performClick();
        closed.onBackPressed();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        ActivityController<ZFBWapActivity> wap = Robolectric.buildActivity(ZFBWapActivity.class, pageIntent).setup();
        assertEquals("支付", ((TextView) wap.get().findViewById(id("tv_mch_header_title"))).getText().toString());
        WebView web = wap.get().findViewById(id("pay_web"));
        assertEquals(page("zfbwap"), shadowOf(web).getLastLoadedUrl());
        assertTrue(get(page("zfbwap")).contains("\"alipays://platformapi/startapp?order=" + a.A().ai() + "\""));
        // A server link is left to the WebView. clearStarted then drops earlier starts, so only
        // the app hand-offs are counted.
        assertFalse(open(web, server.baseUrl() + "next"));
        clearStarted();
        assertTrue(open(web, "intent://platformapi/startapp?s=1#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end"));
        assertTrue(open(web, "alipays://platformapi/startapp?s=2"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?s=1", app.getDataString());
        assertEquals("com.eg.android.AlipayGphone", app.getPackage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Coming back from the app, as a restart after stop, finishes the page with 998 and the
        // order number.
        wap.pause().stop().restart();
        assertTrue(wap.get().isFinishing());
        assertEquals(998, shadowOf(wap.get()).getResultCode());
        assertEquals(a.A().ai(), shadowOf(wap.get()).getResultIntent().getStringExtra("num"));
        shadowOf(pay).receiveResult(pageIntent, 998, shadowOf(wap.get()).getResultIntent());
        awaitLua("call 2 success");
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void jdPostsTheOrderFormToItsPage() {
        openPay();
        payWith("rb_mc_jdwap_pay");
        // JD starts its page plainly rather than for a result, and the pay screen closes at once.
        Intent pageIntent = started(false);
        assertTrue(pay.isFinishing());
        assertEquals(page("jd"), pageIntent.getStringExtra("html"));
        c info = (c) pageIntent.getSerializableExtra("info"); // 86 came before 84
        assertEquals(a.A().ai(), info.d());
        assertEquals("600", info.h());
        // Creating the JD page posts the form to it. The checked prefix fixes the field order,
        // with the order number as tradeNum, and the form ends with the sign taken from info.
        Robolectric.buildActivity(JdWapActivity.class, pageIntent).setup();
        assertEquals(page("jd"), PostingWebView.url);
        assertTrue(PostingWebView.form, PostingWebView.form.startsWith("version=V2.0&merchant=localmerchant&device=&tradeNum="
                + a.A().ai() + "&tradeName=%E9%92%BB%E7%9F%B3&"));
        assertTrue(PostingWebView.form, PostingWebView.form.endsWith("&sign=" + info.v()));
    }

    @Test
    @Config(shadows = Gallery.class)
    public void qrCodesShowAndSaveThePayUrl() {
        openPay();
        // The web scan channel opens ZFBWapActivity for a result on the Alipay QR page, and
        // alipays links there still start the app.
        payWith("rb_mc_zfbwap_pay_websaoma");
        Intent web = started(true);
        assertEquals(ZFBWapActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page("qr/020"), web.getStringExtra("html"));
        WebView view = Robolectric.buildActivity(ZFBWapActivity.class, web).setup().get().findViewById(id("pay_web"));
        clearStarted();
        assertTrue(open(view, "alipays://platformapi/startapp?s=3"));
        assertEquals("alipays://platformapi/startapp?s=3", shadowOf(activity).getNextStartedActivity().getDataString());
        openPay();
        payWith("rb_mc_zfbwap_pay_saoma");
        // The scan-code channel starts MCSaoMaActivity plainly, passing the same page as maUrl.
        Intent qr = started(false);
        assertEquals(page("qr/020"), qr.getStringExtra("maUrl"));
        MCSaoMaActivity sm = Robolectric.buildActivity(MCSaoMaActivity.class, qr).setup().get();
        assertEquals("6.00", ((TextView) sm.findViewById(id("mch_saoma_price"))).getText().toString());
        ImageView image = sm.findViewById(id("mch_saoma"));
        await("QR image", () -> image.getDrawable() != null);
        // The QR bitmap is 800 pixels wide, and exactly one file is written under qiangwan in
        // external storage.
        assertEquals(800, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        File[] files = new File(Environment.getExternalStorageDirectory(), "qiangwan").listFiles();
        assertEquals(1, files.length);
        // With the file moved aside, saving fails with a toast and the screen stays open; once the
        // file is moved back, the save goes through.
        File moved = new File(files[0].getPath() + ".x");
        assertTrue(files[0].renameTo(moved));
        click(sm.getWindow().getDecorView(), "mch_save_erweima");
        assertEquals("未能截取到图片信息", ShadowToast.getTextOfLatestToast());
        assertFalse(sm.isFinishing());
        assertTrue(moved.renameTo(files[0]));
        click(sm.getWindow().getDecorView(), "mch_save_erweima");
        // A good save hands the path to the gallery, deletes the file, shows a success toast and
        // closes the screen.
        assertEquals(files[0].getPath(), Gallery.saved);
        assertFalse(files[0].exists());
        assertEquals("二维码保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sm.isFinishing());
    }

    @Test
    public void refusalsShowTheServersMessageOrFailure() {
        openPay();
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        // With an expired token the server refuses each order. Three channels show the general
        // failure text, while JD and WeChat scan-code show the server's message.
        g.a().a.setToken("expired");
        String[][] cases = {{"rb_mc_zfb_pay", "支付失败"}, {"rb_mc_wx_pay", "支付失败"},
                {"rb_mc_zfbwap_pay", "支付失败"}, {"rb_mc_jdwap_pay", "请先登录"}, {"rb_mc_wx_pay_saoma", "请先登录"}};
        for (String[] c : cases) {
            // Each case waits until the toast count passes the one taken before its click, so the
            // latest toast belongs to that case.
            int shown = ShadowToast.shownToastCount();
            payWith(c[0]);
            await(c[0], () -> ShadowToast.shownToastCount() > shown);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(pay.isFinishing());
    }
}
