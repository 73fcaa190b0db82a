package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.ToastUtil;

import java.net.URISyntaxException;

/**
 * Alipay WAP pay page ("html" extra). The first alipays:// or intent:// link goes to the Alipay app;
 * coming back from it answers 998 with "num" = the order number; back only closes the page.
 */
public class ZFBWapActivity extends Activity {
    /**
     * Set only after startActivity succeeds. onRestart reads it to decide whether to answer.
     */
    private boolean handedOff;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and ids are looked up by name through DialogUtil, so the host app must contain
        // wft_web_pay and the ids used below.
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "wft_web_pay"));
        TextView title = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        title.setText("支付");
        findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web"));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setDefaultTextEncodingName("UTF-8");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every other URL itself.
                if (!url.startsWith("alipays://") && !url.startsWith("intent://")) {
                    return false;
                }
                if (!handedOff) {
                    try {
                        Intent intent = url.startsWith("intent://")
                                ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        handedOff = true;
                    } catch (ActivityNotFoundException | URISyntaxException e) {
                        // Both failures leave handedOff false, so the next such link tries again.
                        ToastUtil.showToast(ZFBWapActivity.this, "未安装支付宝");
                    }
                }
                // True in every branch for these two schemes, so the WebView never tries to load
                // them itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the page with a bundled asset page whenever a load error is reported.
                view.loadUrl("file:///android_asset/network_error.html");
            }
        });
        // The "html" extra is loaded as a URL, so it must hold an address, not markup.
        web.loadUrl(getIntent().getStringExtra("html"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows any stop, for example pressing home and coming back, so any restart
        // after the hand-off answers, not only a return from the Alipay app.
        if (handedOff) {
            answer();
        }
    }

    /** Like WFTWebActivity's 999 answer: the order number under "num", then close. */
    private void answer() {
        Intent intent = new Intent();
        intent.putExtra("num", Config.getInstance().getOrderNum());
        // 998 only says the app was opened and the user came back. The order number from
        // config.a.ai() is what identifies the payment.
        setResult(998, intent);
        finish();
    }
}
