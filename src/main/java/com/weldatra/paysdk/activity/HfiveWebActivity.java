/*
 * Shows a full-screen web page whose URL arrives in the "html" intent extra, and picks a header
 * title from substrings of that URL. MyWebViewClient intercepts every navigation: a fixed set of
 * app-scheme and download URLs goes to other apps through ACTION_VIEW, and all other URLs load in
 * the same WebView. Load start and finish show and hide the progress bar. Page scripts reach
 * ContactPlugin under the name "contact" to open a group-join link or copy text. The hardware back
 * key is swallowed, so the header buttons are the only way out.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.ToastUtil;

public class HfiveWebActivity extends Activity { 
	private WebView mwv;
	private ProgressBar bar;
	/**
	 * Holds the URL from the intent. initView calls contains on it directly, so the extra must be
	 * present.
	 */
	private String html;
	private TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zs_download_web"));
		
		html = getIntent().getStringExtra("html");
		
		initView(html);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(String html) {
		// Every view is looked up by resource name at runtime, so the layout must define these
		// names. A lookup that finds no view gives null.
		bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		textView = (TextView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		ImageView off = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_close"));
		// The checks run in order and the first matching substring wins. A URL matching none keeps
		// the layout's default title, and a layout without the title view skips every branch.
		if ((textView != null) && html.contains("front/service")) {
			textView.setText("客服中心");
		}
		else if ((textView != null) && html.contains("front/orders")) {
			textView.setText("游戏消费记录");
		}
		else if ((textView != null) && html.contains("front/renzhen")) {
			textView.setText("实名认证");
		}
		else if ((textView != null) && html.contains("front/info")) {
			textView.setText("游戏攻略");
		}
		else if ((textView != null) && html.contains("sdk_login")) {
			textView.setText("小游戏");
			// Only the sdk_login page shows the close button. On that page the back button walks
			// history instead of closing, so close is the way out.
			off.setVisibility(View.VISIBLE);
		}
		else if ((textView != null) && html.contains("reg_protocol")) {
			textView.setText("注册服务协议");
		}
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
		ImageView back_iv=(ImageView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
		if(back_iv != null){
			back_iv.setVisibility(View.VISIBLE);
			back_iv.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							// The branch is chosen by the title text. On the sdk_login title, back
							// steps through WebView history; on any other page it closes the
							// activity.
							if (textView.getText().equals("小游戏")) {
								mwv.goBack();
							}else {
								finish();
							}
						}
				});
		}
		if (off != null) {
			off.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// JavaScript, the client and the bridge are all set before loadUrl, so the first page
		// already has interception and the "contact" object.
		mwv.getSettings().setJavaScriptEnabled(true);
        mwv.setWebViewClient(new MyWebViewClient());
	    mwv.addJavascriptInterface(new ContactPlugin(), "contact");
        mwv.loadUrl(html);
	}
	
	/**
	 * Page scripts can call only the methods marked JavascriptInterface. The WebView calls them on
	 * a background thread, not the UI thread.
	 */
	public final class ContactPlugin {
    	@JavascriptInterface
		public final void qqgroup() {
			// Passes the value of a.A().n() to joinQQGroup as the key; the boolean result is
			// dropped.
			joinQQGroup(a.A().n());
		}
    	
    	@JavascriptInterface
    	public final void copytext(String txt){
    		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    		// A null argument is ignored without feedback. Any other text replaces the clipboard
    		// contents and shows a confirmation toast.
    		if (txt != null) {
				cm.setText(txt);
				ToastUtil.showToast(HfiveWebActivity.this, "复制成功");
			}
    	}
	}
	
	class MyWebViewClient extends WebViewClient{
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			bar.setVisibility(View.VISIBLE);
		}
		
    	@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error replaces the page with a bundled asset page.
			view.loadUrl("file:///android_asset/network_error.html");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// A certificate error always cancels the load; the page never proceeds.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matching looks for the substring anywhere in the URL. For example, an https page
			// whose query holds "tp=download" is sent to another app instead of loading here.
			if(url.contains("mqqwpa://") || url.contains("mobileqq") || url.contains("weixin://wap/pay?") || url.contains("platformapi/startapp") || url.contains("tp=download")){
				 	Intent intent = new Intent();
		            intent.setAction(Intent.ACTION_VIEW);
		            Uri content_url = Uri.parse(url);
		            intent.setData(content_url);
		            try {
		            	startActivity(intent);
		            } catch (ActivityNotFoundException e) {
		            	Toast.makeText(HfiveWebActivity.this, "未安装对应的应用", Toast.LENGTH_SHORT).show();
		            }
		            // Both branches return true, so the WebView never follows a link on its own.
		            // The else branch loads the URL again through loadUrl.
		            return true;
			}else{
	            view.loadUrl(url);
	            return true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
		}

    }
	
	/**
	 * Appends key unencoded to a fixed prefix that is already percent-encoded. The intent has data
	 * but no action. Returns true only when startActivity does not throw; any exception shows a
	 * toast and returns false.
	 */
	public boolean joinQQGroup(String key) {
		boolean isJoin = false;
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		try {
			startActivity(intent);
			isJoin = true;
		} catch (Exception e) {
			Toast.makeText(HfiveWebActivity.this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
		}
		return isJoin;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back, so it neither finishes the activity nor steps through
			// WebView history.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
