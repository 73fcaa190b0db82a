package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.dialog.DialogUtil;

public class WFTWebActivity extends Activity {
	private WebView mwv;

	 /**
	  * Request code used for the outside pay app; onActivityResult matches only this code.
	  */
	 private static final int WFTWEBPAY=88;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "wft_web_pay"));
		String html = getIntent().getStringExtra("html");
		initView(html);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(String html) {
		TextView titlename= (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		if(titlename!=null){
			titlename.setText("支付");
		}
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web"));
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
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.setWebViewClient(new MyWebViewClient());
		
		// These two settings together scale the page to the screen width.
		mwv.getSettings().setUseWideViewPort(true);
		mwv.getSettings().setLoadWithOverviewMode(true);
		mwv.getSettings().setDefaultTextEncodingName("UTF-8");
		mwv.loadUrl(html);
		
		
	}
	
  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
	    // The outside app's resultCode and data are ignored; this only stores the result, and the
	    // screen stays open until the user leaves.
	    if(requestCode==WFTWEBPAY){
	    	Intent intent= new Intent();
	    	intent.putExtra("num", Config.getInstance().getOrderNum());
	    	// The caller reads code 999 and the "num" extra; the order number comes from Config,
	    	// not from the page.
	    	setResult(999, intent);
	    }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Calls finish, then still passes the key to the base class, which handles back the
			// same way; a result set earlier goes back to the caller.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	class MyWebViewClient extends WebViewClient {
		 /**
		  * The client is created once, so only the first pay URL per screen starts the outside
		  * app; later pay URLs are consumed and dropped.
		  */
		 private boolean isFirst=true;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("weixin://wap/pay?")) {
				if(isFirst){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					WFTWebActivity.this.startActivityForResult(intent, WFTWEBPAY);
					isFirst=false;
				}
				return true;
			} else {
				// Loads the URL explicitly, then returns the base class answer.
				view.loadUrl(url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		 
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

	class ContactPlugin{
		private ContactPlugin() {}

		@JavascriptInterface
		public void get_ordernum(String ordernum){
			
		}
	}
}
