/*
 * Submits a payment form to the URL in the "html" intent extra and shows the response in a
 * WebView. initView URL-encodes every getter of the serialized c object from the "info" extra,
 * joins the results into a key=value&… form and posts it with postUrl. MyWebViewClient only
 * toggles the progress bar, swaps in an asset error page and cancels on certificate errors. It
 * lets the WebView follow links itself. The flow ends when the page calls contact.rechargeSuccess,
 * or when the user presses the header back button or the back key.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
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

import com.weldatra.paysdk.bean.c;
import com.weldatra.paysdk.dialog.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class JdWapActivity extends Activity {
	private WebView mwv;
	private ProgressBar bar;
	private String version,merchant,device,tradeNum,tradeName,tradeDesc,tradeTime,amount,currency,note,callbackUrl,notifyUrl,ip,specCardNo,specId,specName,userType,userId,expireTime,orderType,industryCategoryCode,sign;
	private c info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zfb_web_pay"));
		bar = (ProgressBar) findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		String html = getIntent().getStringExtra("html");
	    // info must be present. initView dereferences it unchecked, and every getter from a() to
	    // v() must return non-null, because URLEncoder.encode throws on null.
	    info = (c) getIntent().getSerializableExtra("info");
		initView(html);
	}
	private void initView(String html) {
		try {
			// Each value is encoded on its own so that & or = inside a value cannot split the
			// form. For example, a note "a&b" is sent as a%26b.
			version = URLEncoder.encode(info.a(),"UTF-8");
			merchant = URLEncoder.encode(info.b(),"UTF-8");
			device = URLEncoder.encode(info.c(),"UTF-8");
			tradeNum = URLEncoder.encode(info.d(),"UTF-8");
			tradeName = URLEncoder.encode(info.e(),"UTF-8");
			tradeDesc = URLEncoder.encode(info.f(),"UTF-8");
			tradeTime = URLEncoder.encode(info.g(),"UTF-8");
			amount = URLEncoder.encode(info.h(),"UTF-8");
			currency = URLEncoder.encode(info.i(),"UTF-8");
			note = URLEncoder.encode(info.j(),"UTF-8");
			callbackUrl = URLEncoder.encode(info.k(),"UTF-8");
			notifyUrl = URLEncoder.encode(info.l(),"UTF-8");
			ip = URLEncoder.encode(info.m(),"UTF-8");
			specCardNo = URLEncoder.encode(info.n(),"UTF-8");
			specId = URLEncoder.encode(info.o(),"UTF-8");
			specName = URLEncoder.encode(info.p(),"UTF-8");
			userType = URLEncoder.encode(info.q(),"UTF-8");
			userId = URLEncoder.encode(info.r(),"UTF-8");
			expireTime = URLEncoder.encode(info.s(),"UTF-8");
			orderType = URLEncoder.encode(info.t(),"UTF-8");
			industryCategoryCode = URLEncoder.encode(info.u(),"UTF-8");
			sign = URLEncoder.encode(info.v(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TextView textView =  (TextView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		if(textView != null){
			textView.setText("支付");			
		}
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "pay_web2"));
		ImageView back_iv=(ImageView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
		if(back_iv != null){
			back_iv.setVisibility(View.VISIBLE);
			back_iv.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
		mwv.getSettings().setJavaScriptEnabled(true);
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.setWebViewClient(new MyWebViewClient());
		// Pairs are joined with & in a fixed order, ending with sign. Each key takes the field
		// encoded from the getter assigned above.
		String postData = "version="+version+"&merchant="+merchant+"&device="+device+"&tradeNum="+tradeNum+"&tradeName="+tradeName+"&tradeDesc="+tradeDesc+
				"&tradeTime="+tradeTime+"&amount="+amount+"&currency="+currency+"&note="+note+"&callbackUrl="+callbackUrl+"&notifyUrl="+notifyUrl+
				"&ip="+ip+"&specCardNo="+specCardNo+"&specId="+specId+"&specName="+specName+"&userType="+userType+"&userId="+userId+"&expireTime="+expireTime+
				"&orderType="+orderType+"&industryCategoryCode="+industryCategoryCode+"&sign="+sign;
		// Sends the bytes as a POST body to the html URL. The client and bridge were attached
		// first, so the response page already has them.
		mwv.postUrl(html, EncodingUtils.getBytes(postData, "BASE64")); 
	}
	/**
	 * Page scripts see this object as "contact". rechargeSuccess ignores its code argument and
	 * closes the activity for any value.
	 */
	public final class ContactPlugin { 

		@JavascriptInterface 
		public final void rechargeSuccess(String code) { 
			finish();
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
			view.loadUrl("file:///android_asset/network_error.html");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every navigation itself, including redirects
			// after the form post.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
		}
    }
	/**
	 * Back finishes the activity and still passes the event on to super, returning its result.
	 * History inside the WebView is never walked.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
