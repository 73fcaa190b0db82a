/*
 * Shows a gifts list and a user box list in one ListView, switched by two header tabs. Both
 * requests, j().post and p().post, are given the handler, which switches on msg.what. Codes 97 and
 * 99 fill the list through adapter c or b, and codes 98 and 100 toast a failure text. The gifts
 * tab is headed by this app's own label and icon, read from PackageManager. The gifts request runs
 * in onCreate, again on each switch to the gifts tab, and in onRestart.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.adapter.b;
import com.weldatra.paysdk.adapter.c;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.http.process.j;
import com.weldatra.paysdk.http.process.p;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

public class MCGiftsCenterActivity extends Activity {
	
	/**
	 * The handler is bound to the main looper, so no reply is handled before onCreate returns.
	 * Starting j().post before these fields and the views are set therefore still works.
	 */
	PackageManager packageManager = null;
	ApplicationInfo applicationInfo = null;
	private TextView tvGifts,tvMybox,num,gameName;
	private LinearLayout mch_layout_game;
	private ListView lv;
	private View giftsUnderline,myboxUnderline;
	private ImageView icon;
	private GiftsInfo info;
	@SuppressLint("ShowToast")
	public Handler handler = new Handler() {
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
            case  97:
	        	// The literal "0" branch shows the app label and icon with a count of 0 and hides
	        	// the list. Any other obj is cast to GiftsInfo.
	        	if (msg.obj == "0") { // 无信息
					gameName.setText(getApplicationName());
					// The icon is set only while the view has none, so later replies keep the
					// first drawable.
					if(icon.getDrawable() == null)
					icon.setImageDrawable(getApplicationIcon());
					num.setText("0");
					lv.setVisibility(View.GONE);
				}else {  //获取所有信息

	            info = (GiftsInfo) msg.obj;
				// The count shows the number of entries; three gifts show 3.
				num.setText(String.valueOf(info.getData().size()));
				gameName.setText(getApplicationName());
				if(icon.getDrawable() == null)
				icon.setImageDrawable(getApplicationIcon());
				c adapter = new c(MCGiftsCenterActivity.this, info.getData());
				lv.setVisibility(View.VISIBLE);
				lv.setAdapter(adapter);
				}
	        break;
            case  98:
	        	String fail = (String)msg.obj;
	        	Toast.makeText(MCGiftsCenterActivity.this, ""+fail, Toast.LENGTH_SHORT).show();
	        	break;
            case  99:
	        	// Box replies fill the list but leave the name, count and icon alone, because the
	        	// game header is hidden on this tab.
	        	MyBoxInfo boxInfo = (MyBoxInfo) msg.obj;
				b madapter = new b(MCGiftsCenterActivity.this, boxInfo.getList());
				lv.setAdapter(madapter);
				lv.setVisibility(View.VISIBLE);
	        break;
            case 100:
            	String boxFail = (String)msg.obj;
            	Toast.makeText(MCGiftsCenterActivity.this, ""+boxFail, Toast.LENGTH_SHORT).show();
            break;

            }
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
     	requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	setContentView(MCHInflaterUtils.getLayout(this, "activity_mch_giftcenter"));
	 	new j().post(handler);
	 	try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		initview();
	}
//获取游戏名称
	public String getApplicationName() {
		// The cast requires the label to be a plain String.
		return (String) packageManager.getApplicationLabel(applicationInfo);

	}	
//获取应用程序图标
	public Drawable getApplicationIcon() {
		return packageManager.getApplicationIcon(applicationInfo);

	}
		 
	/**
	 * Shared by the back button and the hidden close button; both just finish.
	 */
	View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MCGiftsCenterActivity.this.finish();
 
		}
	};

	private void initview(){
		
		((TextView) findViewById(MCHInflaterUtils
				.getControl(this, "tv_mch_header_title"))).setText("礼包中心");
		ImageView ivBack = (ImageView) findViewById(MCHInflaterUtils.getControl(
				this, "iv_mch_header_back"));
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(backClick);
		ImageView ivClose = (ImageView) findViewById(MCHInflaterUtils.getControl(
				this, "iv_mch_header_close"));
		ivClose.setVisibility(View.GONE);
		ivClose.setOnClickListener(backClick);

		this.lv = (ListView) findViewById(MCHInflaterUtils.getControl(this,
				"lv_gifts_center"));
		this.gameName = (TextView) findViewById(MCHInflaterUtils.getControl(
				this, "txt_mch_gift_name"));
		this.icon = (ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"iv_mch_gift_image"));
		this.num = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"txt_mch_gift_desc"));
		this.mch_layout_game = (LinearLayout) findViewById(MCHInflaterUtils
				.getControl(this, "mch_layout_game"));
		
		this.tvGifts = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"tv_list_gift"));
		
		// The gifts tab starts selected, matching the j().post request made in onCreate.
		tvGifts.setSelected(true);
		giftsUnderline = findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_view1"));
		myboxUnderline = findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_view2"));
		
		this.tvGifts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The list is hidden first so the old tab's rows stay out of sight until a reply
				// swaps in the new adapter. 0xffe44b4d colors the selected tab and 0xff333333 the
				// other one.
				lv.setVisibility(View.GONE);
				tvGifts.setSelected(true);
				tvMybox.setSelected(false);
				tvGifts.setTextColor(0xffe44b4d);
				tvMybox.setTextColor(0xff333333);
				giftsUnderline.setVisibility(View.VISIBLE);
				myboxUnderline.setVisibility(View.GONE);
				mch_layout_game.setVisibility(View.VISIBLE);
			 	new j().post(handler);
			}
		});
		this.tvMybox = (TextView) findViewById(MCHInflaterUtils.getControl(
				this, "tv_list_mybox"));
		this.tvMybox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				lv.setVisibility(View.GONE);
				tvMybox.setSelected(true);
				tvGifts.setSelected(false);
				tvGifts.setTextColor(0xff333333);
				tvMybox.setTextColor(0xffe44b4d);
				giftsUnderline.setVisibility(View.GONE);
				myboxUnderline.setVisibility(View.VISIBLE);
				mch_layout_game.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
			 	// Replies for the box tab are handled under code 99, cast to MyBoxInfo, or code
			 	// 100 as failure text.
			 	new p().post(handler);
			}
		});
		


	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the gifts on return by starting j().post from a new worker thread. Replies
		// still run on the main thread through the handler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			 	new j().post(handler);
				
			}
		}).start();
	}
}
