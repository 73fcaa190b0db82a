/*
 * Shows one gift bag's details from intent extras and lets the user claim its code or copy it. The
 * "novice" extra picks the mode: "-1" means not yet claimed, so the button reads as a claim button
 * and a tap posts a GiftProcess request with this handler. Any other value is the code itself,
 * which is shown and copied to the clipboard on a tap. The handler gets the request result on the
 * main thread: what 101 carries the new code and switches the screen to copy mode, 102 carries a
 * failure text. Two tabs switch between the description and the rule text.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.http.process.GiftProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.TimeStampUtil;

public class McGiftsDetailActivity extends Activity {

	private TextView name;
	private TextView num;
	private TextView jihuoma;
	private Button fuzhi;
	private TextView endTime;
	private TextView startTime;

	private TextView descTab;
	private TextView ruleTab;
	private View descUnderline;
	private View ruleUnderline;
	private TextView coments;
	private TextView rule;

	/**
	 * Both message kinds expect msg.obj to be a String; other what values are ignored.
	 */
	public Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				final String libao = (String) msg.obj;
				// The shown code is trimmed, but the copy listener below puts the untrimmed libao
				// on the clipboard.
				jihuoma.setText(libao.trim());
				fuzhi.setText("复制");
				// Counts one claim off the "giftsleft" extra, not off the shown text; with the
				// default of 1 a missing extra shows 0, and a repeated 101 shows the same number
				// again.
				num.setText(""
						+ (getIntent().getIntExtra("giftsleft", 1) - 1));
				// Replaces the claim listener, so later taps copy the new code instead of posting
				// another request.
				fuzhi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(libao);
						Toast.makeText(McGiftsDetailActivity.this,
								"礼包码已复制到剪切板!", Toast.LENGTH_SHORT).show();
					}
				});
				Toast.makeText(McGiftsDetailActivity.this,
						"礼包领取成功！已保存至存号箱", Toast.LENGTH_SHORT).show();
				break;
			case 102:
				// Concatenating with "" turns a null obj into the text "null" instead of throwing.
				String fail = (String) msg.obj;
				Toast.makeText(McGiftsDetailActivity.this, "" + fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MCHInflaterUtils.getLayout(this,
				"activity_mch_gift_take"));
		initView();
		initData();
	}

	/**
	 * Copies the intent extras into the views; the extra keys must match those the sender uses
	 * exactly.
	 */
	private void initData() {
		startTime.setText(TimeStampUtil.getFormatedTimetod(this.getIntent()
				.getStringExtra("start")));
		endTime.setText(TimeStampUtil.getFormatedTimetod(this.getIntent()
				.getStringExtra("end")));
		name.setText(this.getIntent().getStringExtra("giftbag_name"));
		// Falls back to 1 when "giftsleft" is absent, the same default the 101 handler uses.
		num.setText(this.getIntent().getIntExtra("giftsleft", 1) + "");
		coments.setText(this.getIntent().getStringExtra("desribe"));
		rule.setText(this.getIntent().getStringExtra("digest"));
	}

	/**
	 * Sets the shared header (title, visible back icon, hidden close icon, both finishing through
	 * backClick), binds the fields and picks the claim or copy mode.
	 */
	private void initView() {
		((TextView) findViewById(MCHInflaterUtils.getControl(this,
				"tv_mch_header_title"))).setText("礼包中心");
		((ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"iv_mch_header_back"))).setVisibility(View.VISIBLE);
		((ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"iv_mch_header_back")))
				.setOnClickListener(backClick);

		((ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"iv_mch_header_close"))).setVisibility(View.GONE);
		((ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"iv_mch_header_close")))
				.setOnClickListener(backClick);

		name = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_name"));
		num = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_num"));
		jihuoma = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_jihuoma"));
		fuzhi = (Button) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_fuzhi"));
		startTime = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_time_start"));
		endTime = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_time_end"));

		descTab = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_coments"));
		ruleTab = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_rule"));

		coments = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_tv_gift_content"));
		rule = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"mch_tv_gift_rule"));

		// The description tab is shown first and the rule text stays hidden until ruleTab is tapped.
		rule.setVisibility(View.GONE);

		descUnderline = findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_view1"));
		ruleUnderline = findViewById(MCHInflaterUtils.getControl(this,
				"mch_gift_take_view2"));

		// Decides the first mode: "-1" leaves the code field as laid out and labels the button for
		// claiming; any other value is shown as the code.
		if (getIntent().getStringExtra("novice").equals("-1")) {
			fuzhi.setText("领取");
		} else {
			fuzhi.setText("复制");
			jihuoma.setText(getIntent().getStringExtra("novice"));
		}

		// Active tab text is 0xffe44b4d and inactive is 0xff333333; each tab shows its own
		// underline and body and hides the other pair.
		descTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				descTab.setTextColor(0xffe44b4d);
				ruleTab.setTextColor(0xff333333);
				descUnderline.setVisibility(View.VISIBLE);
				ruleUnderline.setVisibility(View.GONE);
				coments.setVisibility(View.VISIBLE);
				rule.setVisibility(View.GONE);
			}
		});

		ruleTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				descTab.setTextColor(0xff333333);
				ruleTab.setTextColor(0xffe44b4d);
				descUnderline.setVisibility(View.GONE);
				ruleUnderline.setVisibility(View.VISIBLE);
				coments.setVisibility(View.GONE);
				rule.setVisibility(View.VISIBLE);
			}
		});

		fuzhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the extra on every tap; once a claim succeeds, the handler has already
				// swapped in a copy-only listener.
				if (getIntent().getStringExtra("novice").equals("-1")) {
					GiftProcess gp = new GiftProcess();
					gp.post(handler);
				} else {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(getIntent().getStringExtra("novice"));
					Toast.makeText(McGiftsDetailActivity.this, "礼包码已复制到剪切板!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Shared by the back and close icons; close is hidden, so in practice only back reaches it.
	 */
	OnClickListener backClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
