/*
 * Hosts a full-screen WebView that loads the url passed in the launching intent's extras, then
 * inspects every navigation through AuthWebViewClient. Wallet launch links open an external
 * activity after a package signature check. Quit links store an outcome in p.a and end the
 * activity. Any other url is loaded back into the same view. Each call to finish notifies the
 * monitor of AuthTask.a_3, so a thread waiting there wakes when the page closes, and a loading
 * dialog plus a 30-second timeout task bracket each page load.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.alipay.sdk.util.i;

import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * H5授权界面，加载授权页并拦截授权结束url。
 */
@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity {

	private WebView webView;
	/**
	 * Bound to the main looper, so the timeout task posted from page callbacks runs on the UI
	 * thread.
	 */
	private Handler uiHandler;
	com.alipay.sdk.widget.a loadingDialog;

	/**
	 * Set by onReceivedError and never cleared; onBackPressed reads it to decide whether back
	 * should end the page with a network-error result.
	 */
	private boolean loadFailed;

	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url;
		try {
			Bundle extras = getIntent().getExtras();
			// With no extras or a failing read there is no url to load, so the activity closes at
			// once, which still notifies the AuthTask.a_3 monitor through finish.
			if (extras == null) {
				finish();
				return;
			}
			url = extras.getString("url");
		} catch (Exception e) {
			this.finish();
			return;
		}
		// If i.b rejects the url, the activity closes before any view is built.
		if (!i.b(url)) {
			finish();
			return;
		}
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content is set.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		uiHandler = new Handler(getMainLooper());
		LinearLayout layout = new LinearLayout(getApplicationContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		this.setContentView(layout, params);
		webView = new WebView(getApplicationContext());
		
		// The same params object is reused, so weight 1 makes the WebView fill the vertical
		// layout.
		params.weight = 1;
		webView.setVisibility(View.VISIBLE);
		layout.addView(webView, params);
		
		WebSettings ws = webView.getSettings();
		ws.setUserAgentString(ws.getUserAgentString() + i.c(getApplicationContext()));
		ws.setRenderPriority(RenderPriority.HIGH);
		ws.setSupportMultipleWindows(true);
		ws.setJavaScriptEnabled(true);
		ws.setSavePassword(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		// Raises the minimum font size by 8 over whatever value the WebView reports, e.g. 8
		// becomes 16.
		ws.setMinimumFontSize(ws.getMinimumFontSize() + 8);
		ws.setAllowFileAccess(false);
		ws.setTextSize(WebSettings.TextSize.NORMAL);
		webView.setVerticalScrollbarOverlay(true);

		webView.setWebViewClient(new AuthWebViewClient());
		webView.setDownloadListener(new b(this));

		webView.loadUrl(url);
		webView.setDownloadListener(new c(this));
		
		// Enables DOM storage by reflection, only on API 7 and above; any failure is ignored and
		// the page loads without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			try {
				Method method = webView.getSettings().getClass().getMethod("setDomStorageEnabled", boolean.class);
				if (method != null) {
					method.invoke(webView.getSettings(), true);
				}
			} catch (Exception ignored) {
			}
		}

		// Removes three named bridges; if the direct call throws, a reflective attempt is made,
		// and a failure there is ignored too.
		try {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		} catch (Throwable directCallFailure) {
			try {
				Method method = webView.getClass().getMethod("removeJavascriptInterface");
				if (method != null) {
					method.invoke(webView, "searchBoxJavaBridge_");
					method.invoke(webView, "accessibility");
					method.invoke(webView, "accessibilityTraversal");
				}
			} catch (Throwable reflectionFailure) {
			}
		}

		// On API 19 and above, a cached copy is used when one exists, before the network.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	/**
	 * With no history, back closes the page with the p.a() result. With history after a load
	 * error, it closes with the NETWORK_ERROR code. With history and no error, the press does
	 * nothing.
	 */
	public void onBackPressed() {
		if (webView.canGoBack()) {
			if (loadFailed) {
				q result = q.a(q.NETWORK_ERROR.a());
				p.a = p.a(result.a(), result.b(), "");
				this.finish();
			}
		} else {
			// h5页面无返回键是需要关闭页面
			p.a = p.a();
			this.finish();
		}
	}

	/**
	 * Notifies before the superclass call, so a waiter on AuthTask.a_3 wakes on every finish path,
	 * including the early exits in onCreate.
	 */
	public void finish() {
		notifyAuthTask();
		super.finish();
	}
	
	private static void notifyAuthTask() {
		// notify must be called while holding the object's monitor or Java throws
		// IllegalMonitorStateException, hence the synchronized block.
		synchronized (AuthTask.a_3) {
			try {
				AuthTask.a_3.notify();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The dialog is created once and reused; if showing it throws, the reference is dropped so the
	 * next page start builds a new one.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new com.alipay.sdk.widget.a(this, "正在加载");
		}
		try {
			loadingDialog.a();
		} catch (Exception e) {
			loadingDialog = null;
		}
	}

	/**
	 * Always clears the reference, so the next showLoading creates a fresh dialog.
	 */
	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.b();
		}
		loadingDialog = null;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Views are removed before destroy, and destroy errors are swallowed so onDestroy still
		// completes and clears the field.
		if (webView != null) {
			webView.removeAllViews();
			try {
				webView.destroy();
			} catch (Throwable ignored) {
			}
			webView = null;
		}
	}

	/**
	 * Posted with a 30 second delay on each page start and removed on page finish.
	 */
	private Runnable timeoutTask = new d(this);
	
	final class AuthWebViewClient extends WebViewClient {

		private AuthWebViewClient() {
		}

		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadFailed = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			com.alipay.sdk.app.statistic.a.a("net", "SSLAUTHError", "证书错误");
			super.onReceivedSslError(view, handler, error);
		}

		/**
		 * Always returns true, so the WebView never navigates by itself. Ordinary urls are
		 * reloaded through view.loadUrl, and an empty url does nothing.
		 */
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!TextUtils.isEmpty(url)) {
				if (url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())
						|| url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())) {
					// 拉起支付宝
					try {
						// If the package is not installed, info is null and nothing is launched.
						i.a info = i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
						if (info != null) {
							String md5sign = i.a(info.a);
							String partner = "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649";
							// A null hash or one equal to partner lets the launch proceed; any
							// other hash is only logged as ClientSignError.
							if (md5sign != null && !TextUtils.equals(md5sign, partner)) {
								com.alipay.sdk.app.statistic.a.a("biz", "ClientSignError", md5sign);
							} else {
								// This test is case-sensitive, so only the lowercase intent prefix
								// is rewritten into the alipays scheme before launching.
								if(url.startsWith("intent://platformapi/startapp")){
									url = url.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
								}
								Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								H5AuthActivity.this.startActivity(action);
							}
						}
					} catch (Throwable e) {
					}
				} else if (TextUtils.equals(url, "sdklite://h5quit") || TextUtils.equals(url, "http://m.alipay.com/?action=h5quit")) {
					// h5页面主动关闭
					p.a = p.a();
					H5AuthActivity.this.finish();
				} else if (url.startsWith("sdklite://h5quit?result=")) {
					// 获得R
					try {
						String resultText = url.substring(url.indexOf("sdklite://h5quit?result=")
								+ "sdklite://h5quit?result=".length());
						// 获得R中status
						int statusCode = Integer.parseInt(resultText.substring(resultText
								.lastIndexOf("&end_code=") + "&end_code=".length()));

						// On success the whole url is decoded first, so the stored text is "k=v",
						// cut between the prefix and the last "&end_code=". Any other code stores
						// the FAILED code with empty text.
						if (statusCode == q.SUCCEEDED.a()) {
							String utf8auth = URLDecoder.decode(url);
							resultText = utf8auth.substring(utf8auth
											.indexOf("sdklite://h5quit?result=")
											+ "sdklite://h5quit?result=".length(),
									utf8auth.lastIndexOf("&end_code="));
							q result = q.a(statusCode);

							p.a = p.a(result.a(), result.b(), resultText);
						} else {
							q result = q.a(q.FAILED.a());
							p.a = p.a(result.a(), result.b(), "");
						}
					} catch (Exception e) {
						p.a = p.b();
					}
					// Runs after p.a is set, whatever the parse outcome was.
					Runnable resultRunnable = new h(H5AuthActivity.this);
					H5AuthActivity.this.runOnUiThread(resultRunnable);
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			H5AuthActivity.this.showLoading();
			// A fresh timeout is posted on each page start; the pending one is cancelled only when
			// onPageFinished runs.
			H5AuthActivity.this.uiHandler.postDelayed(H5AuthActivity.this.timeoutTask, 30000);
			super.onPageStarted(view, url, favicon);
		}

		public final void onPageFinished(WebView view, String url) {
			H5AuthActivity.this.hideLoading();
			// removeCallbacks drops every pending post of timeoutTask, including several queued by
			// redirects.
			H5AuthActivity.this.uiHandler.removeCallbacks(H5AuthActivity.this.timeoutTask);
		}
	}
}
