/*
 * Drives the paysdk dialogs and the Alipay auth page under Robolectric, using the activity and
 * test server inherited from GameTestBase. Each test shows a dialog, fills fields through v and
 * taps buttons with click. Outcomes are read from three places: the got list that callbacks append
 * to, the toast count checked by toasts, and p.a, the result text the auth page leaves. tick
 * advances the main looper's clock, so countdowns and timeouts run without real waiting. reset
 * runs first because toast counts and p.a are static and would otherwise carry over.
 */
package com.game.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.H5AuthActivity;
import com.alipay.sdk.app.p;
import com.weldatra.paysdk.dialog.*;
import com.weldatra.paysdk.utils.CreateBitMap;
import com.weldatra.paysdk.view.util.TimeFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.function.Supplier;

public class SdkDialogsTest extends GameTestBase {
    /**
     * The fragment tag of the find-password dialog; awaitDialog and fragmentView look it up by
     * this.
     */
    private static final String FIND = "PlatformFindPwdDialog";
    /**
     * Every callback under test appends a label here, so one assertEquals checks both which
     * callbacks ran and in what order.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Toasts already accounted for in this test, so toasts(n) checks only the new ones.
     */
    private int toastsSeen;
    /**
     * View of the dialog under test; v, vis, text and next all search it, so show, shown or
     * awaitDialog must set it first.
     */
    private View root;
    private String url;

    @Before
    public void reset() {
        toastsSeen = ShadowToast.shownToastCount();
        // p.a is static, so clearing it keeps one test's auth result from satisfying another
        // test's assertion.
        p.a = null;
        // Tests only compare this URL with the one the WebView was last asked to load.
        url = server.baseUrl() + "page";
    }

    /**
     * Asserts that exactly n toasts were shown since the last check, moves the baseline and
     * returns the latest toast's text; for example, a baseline of 3 with two new toasts expects a
     * count of 5 and leaves the baseline at 5.
     */
    private String toasts(int n) {
        assertEquals(toastsSeen + n, ShadowToast.shownToastCount());
        toastsSeen += n;
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs delayed main-looper posts that fall due within the time, which the countdown and
     * auth-timeout tests rely on instead of sleeping.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Typed as TextView so the same helper can write input fields and read button labels.
     */
    private TextView v(String name) {
        return root.findViewById(id(name));
    }

    private int vis(String name) {
        return root.findViewById(id(name)).getVisibility();
    }

    private String text(String name) {
        return v(name).getText().toString();
    }

    /**
     * For plain Dialogs, which are not fragments: the window's decor view becomes root, and it is
     * returned so a click can chain on it.
     */
    private View shown(Dialog d) {
        d.show();
        return root = d.getWindow().getDecorView();
    }

    /**
     * Presses the main button and asserts exactly toasts new toasts, returning the last one's
     * text.
     */
    private String next(int toasts) {
        click(root, "qw_findpwd_button");
        return toasts(toasts);
    }

    @Test
    public void gongGaoLoadsUrlAndLeavesClosingToCaller() {
        new PlatformGongGaoDialog.Builder().setBackdClick(v -> got.add("back"))
                .show(activity, url, activity.getFragmentManager());
        root = awaitDialog(activity, "PlatformGongGaoDialog");
        assertEquals(url, shadowOf((WebView) root.findViewById(id("qw_wb_gonggao"))).getLastLoadedUrl());
        click(root, "qw_bt_gonggao");
        assertEquals(List.of("back"), got);
        // Back only reached the listener; the fragment is still attached, so closing is up to the
        // caller.
        assertNotNull(fragmentView(activity, "PlatformGongGaoDialog"));
    }

    /**
     * Every callback is wired to got with a distinct label, so each exit path can be told apart.
     */
    private PlatformFindPwdDialog.Builder findPwd() {
        return new PlatformFindPwdDialog.Builder()
                .setFindCallback((account, code, pwd) -> got.add(account + " " + code + " " + pwd))
                .setBackdClick(v -> got.add("choose")).setMmBackToChooseClick(v -> got.add("back"))
                .setQuickRegisterClick(v -> got.add("register"))
                .setDialogKeyListener((d, key, e) -> got.add("key " + key));
    }

    private PlatformFindPwdDialog show(PlatformFindPwdDialog.Builder b) {
        PlatformFindPwdDialog dlg = b.show(activity, activity.getFragmentManager());
        root = awaitDialog(activity, FIND);
        return dlg;
    }

    @Test
    public void findPwdTwoStepsCallFindCallback() {
        show(findPwd());
        // The surrounding spaces are expected to be trimmed: the callback later receives
        // 13800000000 without them.
        v("qw_findpassword_phone").setText(" 13800000000 ");
        v("qw_findpassword_yzm").setText("1234");
        // With phone and code filled, the first press moves to step two without a toast: the phone
        // and code rows hide and the two password rows show.
        next(0);
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), List.of(vis("qw_ll_findpwd_phone"),
                vis("qw_ll_findpwd_yzm"), vis("qw_ll_findpwd_pwd"), vis("qw_ll_findpwd_pwd2")));
        assertEquals("确定", text("qw_findpwd_button"));
        v("qw_findpwd_pwd").setText("newpw1");
        v("qw_findpwd_pwd2").setText("newpw1");
        // Matching passwords finish step two, and the callback gets the trimmed account, the code
        // and the password, in that order.
        next(0);
        assertEquals(List.of("13800000000 1234 newpw1"), got);
    }

    @Test
    public void findPwdRefusesEmptyOrDifferentFields() {
        show(findPwd());
        // No info callback is set, so the code button is expected to only toast a network error.
        click(root, "qw_findpwd_yzm");
        assertEquals("网络异常，请稍后再试", toasts(1));
        // With both fields empty the press shows two toasts, and the later one asks for the code.
        assertEquals("请输入验证码", next(2));
        // The account need not look like a phone number; only the missing code is reported.
        v("qw_findpassword_phone").setText("user1");
        assertEquals("请输入验证码", next(1));
        v("qw_findpassword_yzm").setText("1234");
        next(0);
        // Step two checks the new password, then its confirmation, then that they match, with one
        // toast each; got stays empty because the callback never fires.
        assertEquals("请输入新密码", next(1));
        v("qw_findpwd_pwd").setText("newpw1");
        assertEquals("请确认新密码", next(1));
        v("qw_findpwd_pwd2").setText("newpw2");
        assertEquals("密码不一致", next(1));
        assertEquals(List.of(), got);
    }

    @Test
    public void findPwdCodeButtonFollowsCountdown() {
        show(findPwd().setMmInfoCallback(account -> {
            got.add("info " + account);
            // The countdown is started from inside the callback, so the button should follow it:
            // 2, then 1 after a tick, then its label again and enabled.
            TimeFactory.creator(1).getTimeChange().start(2);
        }));
        v("qw_findpassword_phone").setText(" user1 ");
        click(root, "qw_findpwd_yzm");
        assertEquals(List.of("info user1"), got);
        assertEquals("2", text("qw_findpwd_yzm"));
        assertFalse(v("qw_findpwd_yzm").isEnabled());
        tick(1);
        assertEquals("1", text("qw_findpwd_yzm"));
        tick(1);
        assertEquals("获取验证码", text("qw_findpwd_yzm"));
        assertTrue(v("qw_findpwd_yzm").isEnabled());
    }

    @Test
    public void findPwdExitsCloseAndUnregister() {
        // null stands for the hardware back key, which is sent as a key event rather than a click.
        for (String exit : new String[] {"qw_findpwd_choose", "qw_findpassword_back", "qw_findpwd_register", null}) {
            PlatformFindPwdDialog dlg = show(findPwd());
            if (exit == null) {
                dlg.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                idle();
            } else {
                click(root, exit);
            }
            // exit is passed as the message so a failure names the exit path.
            assertNull(exit, fragmentView(activity, FIND));
            // Restarting the countdown after the dialog closed must not reach it: its last view,
            // still in root, keeps the button label.
            TimeFactory.creator(1).getTimeChange().start(5);
            idle();
            assertEquals(exit, "获取验证码", text("qw_findpwd_yzm"));
        }
        assertEquals(List.of("choose", "back", "register", "key " + KeyEvent.KEYCODE_BACK), got);
        // With no listeners set, register must leave the dialog open.
        show(new PlatformFindPwdDialog.Builder());
        click(root, "qw_findpwd_register");
        assertNotNull(fragmentView(activity, FIND));
    }

    @Test
    public void finishDialogShowsMessageAndCancelCallsBack() {
        FinishDialog dlg = new FinishDialog(activity, "停服更新");
        dlg.setCheckCurrentStatusCallback(() -> got.add("status"));
        shown(dlg);
        assertEquals("停服更新", text("mch_finish_message"));
        // Cancel dismisses the dialog and calls the status callback once.
        click(root, "mch_finish_cancel");
        assertFalse(dlg.isShowing());
        assertEquals(List.of("status"), got);
        // A null message falls back to the maintenance text.
        shown(new FinishDialog(activity, null));
        assertEquals("内部维护", text("mch_finish_message"));
    }

    @Test
    public void signDialogHandsTextAndCancelCloses() {
        SignDialog dlg = new SignDialog(activity);
        dlg.setOnEditTextChangedListener(got::add);
        shown(dlg);
        v("mch_sign_input").setText(" 签名");
        // Confirm passes the raw text, leading space included, to the listener but leaves the
        // dialog open; only cancel closes it.
        click(root, "mch_sign_confirm");
        assertTrue(dlg.isShowing());
        click(root, "mch_dialog_cancel");
        assertFalse(dlg.isShowing());
        assertEquals(List.of(" 签名"), got);
    }

    @Test
    public void sexDialogCallsListenerAndToasts() {
        SexselecDialog dlg = new SexselecDialog(activity);
        dlg.setOnTextClickListener(new SexselecDialog.OnTextClickdListener() {
            public void onMaleClick() { got.add("male"); }
            public void onFemaleClick() { got.add("female"); }
        });
        // Each choice calls the listener and toasts the chosen sex; the dialog stays open until
        // cancel.
        click(shown(dlg), "mch_sex_male");
        assertEquals("男", toasts(1));
        click(root, "mch_sex_female");
        assertEquals("女", toasts(1));
        assertEquals(List.of("male", "female"), got);
        click(root, "mch_dialog_cancel");
        assertFalse(dlg.isShowing());
    }

    @Test
    public void toZsNoShowsItsLayoutAndBackCloses() {
        new ToZsDialogNo(activity).show(activity.getFragmentManager(), "zs");
        click(awaitDialog(activity, "zs"), "back_zs_a");
        assertNull(fragmentView(activity, "zs"));
    }

    @Test
    public void chooseDialogWithoutGuestListenerStaysOpen() {
        // Without a guest listener, the guest button does nothing visible.
        new PlatformChooseDialog.Builder().show(activity, activity.getFragmentManager());
        click(awaitDialog(activity, "PlatformChooseDialog"), "qw_toyouke_choose");
        assertNotNull(fragmentView(activity, "PlatformChooseDialog"));
    }

    @Test
    public void systemRecreatedDialogsCloseOrComeBackWithTheirView() {
        // A separate activity, so recreating it affects only these nine dialogs.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Activity a = host.get();
        FragmentManager fm = a.getFragmentManager();
        new PlatformChooseDialog.Builder().show(a, fm);
        new PlatformGongGaoDialog.Builder().show(a, url, fm);
        new PlatformLoginYoukeDialog.Builder().show(a, "hint", fm);
        new PlatformZhifuYoukeDialog.Builder().show(a, "hint", fm);
        new PlatformYoukeRegisterDialog.Builder().show(a, fm);
        new PlatformYoukeRegisterInfoDialog.Builder().show(a, fm);
        findPwd().show(a, fm);
        new ToZsDialog(a).show(fm, "zs");
        new ToZsDialogNo(a).show(fm, "zsNo");
        // The show transactions are committed asynchronously, so pending work runs before the
        // count.
        idle();
        assertEquals(9, fm.getFragments().size());
        // Destroys and rebuilds the activity; its FragmentManager restores the fragments from
        // saved state.
        host.recreate();
        idle();
        List<String> left = new ArrayList<>();
        for (Fragment f : host.get().getFragmentManager().getFragments()) {
            left.add(f.getTag());
        }
        // Only the two ToZs dialogs may survive; every builder-made dialog is expected to remove
        // itself when it is restored.
        assertEquals(List.of("zs", "zsNo"), left);
        // The survivors must rebuild their own layouts rather than come back without views.
        assertNotNull(fragmentView(host.get(), "zs").findViewById(id("bt_zs1")));
        assertNotNull(fragmentView(host.get(), "zsNo").findViewById(id("back_zs_a")));
    }

    /** Robolectric's legacy ImageDecoder lacks SDK 31+'s file entry: decode the file's bytes, kept in read. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Bytes of the last decoded file, kept because the file is deleted before the test can
         * read it.
         */
        static byte[] read;

        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src)
                throws IOException {
            // Reads the whole file while fd is open, then decodes through the shadow's stream
            // overload.
            read = new FileInputStream(fd).readAllBytes();
            return nCreate(new ByteArrayInputStream(read), new byte[8192], animated, src);
        }
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void createBitmapSavesToGalleryThenDeletesFile() {
        FileImageDecoder.read = null;
        File file = new File(Environment.getExternalStorageDirectory(), "qiangwan/acc1.png");
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // With the counter at 0, the first insert yields the URI ending in 1, which is where image
        // is registered, so the saved picture lands in image.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        resolver.registerOutputStream(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 1), image);
        CreateBitMap.createBitmap(activity, "acc1", "pwd1");
        assertEquals("截图成功请到图库查看", toasts(1));
        // The file on disk must be a PNG: its bytes read as ISO-8859-1 begin with the PNG
        // signature.
        assertTrue(new String(FileImageDecoder.read, StandardCharsets.ISO_8859_1).startsWith("\u0089PNG"));
        assertTrue(image.size() > 0);
        assertEquals("acc1.png", resolver.getInsertStatements().get(0).getContentValues().getAsString(Media.DISPLAY_NAME));
        // A media-scan broadcast for the saved file is expected, and the file is gone afterwards.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertFalse(file.exists());
    }

    /** Runs start while a thread waits on AuthTask.a_3; checks the page ended and woke it. */
    private void ends(Supplier<Activity> start) throws InterruptedException {
        Thread waiter = new Thread(() -> {
            synchronized (AuthTask.a_3) {
                try { AuthTask.a_3.wait(); } catch (InterruptedException e) { }
            }
        });
        waiter.start();
        // start runs only once the thread sits in wait(), so a notify from the page cannot come
        // first and be lost.
        await("waiter", () -> waiter.getState() == Thread.State.WAITING);
        Activity page = start.get();
        // Waits up to 5 seconds for the notify; the interrupt only frees a waiter that was never
        // woken, so it does not outlive the test.
        waiter.join(5000);
        waiter.interrupt();
        assertTrue(page.isFinishing());
        assertFalse("AuthTask.a_3 notified", waiter.isAlive());
    }

    private H5AuthActivity auth(String extra) {
        Intent intent = new Intent(activity, H5AuthActivity.class);
        // A null extra leaves the url extra out entirely.
        return Robolectric.buildActivity(H5AuthActivity.class, extra == null ? intent : intent.putExtra("url", extra))
                .setup().get();
    }

    private static WebView web(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The WebView must be the first child of the content view's first child; any other layout
        // fails here with a cast or null error.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private H5AuthActivity quit(String link) {
        H5AuthActivity page = auth(url);
        // Hands link to the page's WebViewClient as if the page navigated to it.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), link);
        return page;
    }

    @Test
    public void authPageLoadsOrEndsOnBadUrl() throws Exception {
        H5AuthActivity page = auth(url);
        assertFalse(page.isFinishing());
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        // A missing url and a file URL must both end the page and wake the waiter.
        ends(() -> auth(null));
        ends(() -> auth("file:///sdcard/auth.html"));
    }

    @Test
    public void authPageQuitUrlsAndBackSetResult() throws Exception {
        String result = "success=\"true\"&auth_code=A1";
        // end_code 9000 gives status 9000 with the URL-decoded result embedded.
        ends(() -> quit("sdklite://h5quit?result=" + URLEncoder.encode(result) + "&end_code=9000"));
        assertEquals("resultStatus={9000};memo={处理成功};result={" + result + "}", p.a);
        // Any other end_code, 6001 included, gives 4000 with an empty result.
        ends(() -> quit("sdklite://h5quit?result=x&end_code=6001"));
        assertEquals("resultStatus={4000};memo={系统繁忙，请稍后再试};result={}", p.a);
        String cancel = "resultStatus={6001};memo={用户取消};result={}";
        // A quit link without parameters reads as a user cancel.
        ends(() -> quit("sdklite://h5quit"));
        assertEquals(cancel, p.a);
        // Cleared because the back press is expected to leave the same text as the previous case.
        p.a = null;
        H5AuthActivity page = auth(url);
        ends(() -> {
            page.onBackPressed();
            return page;
        });
        assertEquals(cancel, p.a);
    }

    @Test
    public void authPageTimesOutWhenLoadingNeverFinishes() throws Exception {
        H5AuthActivity page = auth(url);
        WebView web = web(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A load that starts and then finishes cancels the timer: 31 seconds later the page is
        // still open.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        tick(31);
        assertFalse(page.isFinishing());
        ends(() -> {
            // A load that starts and never finishes ends the page within 30 seconds, with status
            // 6002.
            client.onPageStarted(web, url, null);
            tick(30);
            return page;
        });
        assertEquals("resultStatus={6002};memo={网络连接异常};result={}", p.a);
    }
}
