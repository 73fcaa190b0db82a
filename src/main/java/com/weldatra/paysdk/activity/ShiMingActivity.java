/*
 * Loads the URL from the "html" extra into a WebView with JavaScript on, under the title 实名认证. A
 * progress bar shows while each page loads, a load error swaps in a bundled error page, and an SSL
 * error cancels the load. Page script can close the screen through contact.gohome(), and the back
 * key and the header back icon also close it.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

public class ShiMingActivity extends Activity {
	private WebView mwv;
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(getApplication(),"zs_download_web"));
		String html = getIntent().getStringExtra("html");
		initView(html);
	}

	private void initView(String html) {
		bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		TextView titlename= (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		// Header views may be absent from the layout, so each is null-checked before use.
		if(titlename!=null){
			titlename.setText("实名认证");
		}
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
		ImageView back_iv= (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
		if(back_iv!=null){
			back_iv.setVisibility(View.VISIBLE);
			back_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		mwv.getSettings().setJavaScriptEnabled(true);
		mwv.setWebViewClient(new MyWebViewClient());
		mwv.setWebChromeClient(new WebChromeClient());
		// Page script sees the plugin as "contact"; only methods marked @JavascriptInterface are
		// callable from it.
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.loadUrl(html);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			// Consuming the key closes the screen instead of stepping back through the WebView
			// history.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself.
			return false;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			bar.setVisibility(View.VISIBLE);
			
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
		}

		/**
		 * Replaces the failed page with the bundled error page.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadUrl("file:///android_asset/network_error.html");
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError sslError) {
			// Cancelling means a page with a certificate error is not shown.
			handler.cancel();
		}
	}

	public final class ContactPlugin {
		@JavascriptInterface
		public final void gohome() {
			finish();
		}
	}
}
