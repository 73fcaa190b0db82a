/*
 * Shows the page from the "html" extra in a WebView with JavaScript on, with the title chosen from
 * that URL. Links containing ".qiangwan" go to an outside app through ACTION_VIEW, and all others
 * load inside the WebView. Page script can call contact.qqgroup(), which builds a URI from
 * Config's group key and starts whatever app handles it, showing a toast on failure. The back key
 * is consumed and ignored, so the screen closes only through the header back icon.
 */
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.dialog.DialogUtil;

public class ZhushouWebActivity extends Activity {
	private WebView mwv;
	private ProgressBar bar;
	/**
	 * Kept as a field, though initView reads it through a parameter of the same name.
	 */
	private String html;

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
		bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		TextView titlename= (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		if(titlename!=null){
			if(html.contains("front/service")){
				titlename.setText("客服中心");
			}else{
				titlename.setText("抢玩");
			}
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
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.loadUrl(html);
	}
	
    /**
     * Appends the key unchanged to a fixed URI and returns true when startActivity succeeds; any
     * exception, such as no app handling the scheme, gives false and a toast.
     */
    public boolean joinQQGroup(String key) {  
        Intent intent = new Intent();  
        intent.setData(Uri  
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                		+ key));  
  
        try  
        {  
            startActivity(intent);
            return true;
        }  
        catch (Exception e)  
        {  
            // 未安装手Q或安装的版本不支持  
        	Toast.makeText(ZhushouWebActivity.this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;  
        }  
    }  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Consumes back with no action, so the WebView neither goes back nor closes.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A plain substring test, so ".qiangwan" anywhere in the host or path sends the link
			// out of the app.
			if (url.contains(".qiangwan")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				ZhushouWebActivity.this.startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			// Always true, because both branches already handled the URL here.
			return true;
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
		 
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadUrl("file:///android_asset/network_error.html");
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError sslError) {
			handler.cancel();
		}
	}

	public final class ContactPlugin {
		@JavascriptInterface
		public final void qqgroup() {
			// The boolean from joinQQGroup is dropped; failure is reported only by its toast.
			joinQQGroup(Config.getInstance().getQqGroupKey());
		}
	}
}
