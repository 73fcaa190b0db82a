/*
 * Shows the payment-method chooser for an in-game purchase and drives every payment channel
 * through one Handler, cpHandler. onCreate shows a blocking progress dialog and posts a t request
 * to cpHandler. The what-69 reply inflates the layout, runs initView and shows or hides each radio
 * button from a switch string. The pay buttons lead through paySelect to one of the *PayProcess
 * methods. Each fills a request object from MCApiFactory$a.b() and hands it cpHandler, and the
 * replies come back as Message codes that dismiss the matching tip dialog, log the payment start
 * with TrackingIO, and open a follow-up activity or the Alipay PayTask.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.MCApiFactory$a;
import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.bean.h;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.callback.SelectPTBTypeCallback;
import com.weldatra.paysdk.callback.WXPayCallback;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterInfoDialog;
import com.weldatra.paysdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.paysdk.dialog.SelectPTBTypeDialog;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.entity.UserPTBInfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.entity.WFTOrderInfoEntity;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.process.J;
import com.weldatra.paysdk.http.process.K;
import com.weldatra.paysdk.http.process.Q;
import com.weldatra.paysdk.http.process.R;
import com.weldatra.paysdk.http.process.m;
import com.weldatra.paysdk.http.process.q;
import com.weldatra.paysdk.http.process.t;
import com.weldatra.paysdk.http.process.x;
import com.weldatra.paysdk.http.process.z;
import com.weldatra.paysdk.http.request.l;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.MCMoneyUtils;
import com.weldatra.paysdk.utils.NetUtil;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.reyun.sdk.TrackingIO;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

@SuppressLint("NewApi")
public class ChoosePayActivity extends Activity {
	
    /**
     * One radio button per channel. All stay null until the what-69 message runs initView, so
     * paySelect and cpHandler must not touch them before that.
     */
    RadioButton radioPTB;
    RadioButton radioWX;
    RadioButton radioZFB;
    RadioButton radioZFBWAP;
    RadioButton radioJD;
    RadioButton radioWXAPP;
    RadioButton radioZFBSM;
    RadioButton radioZFBWebSM;
    RadioButton radioWXSM;
    private static final String TAG = "ChoosePayActivity";
  /**
   * Set from the Alipay order reply, from hanlderWFTOrderInfo or from the "num" extra in
   * onActivityResult; haveTradeNo refuses verification while it is empty.
   */
  private String mcTradeNo = "";//平台充值生成的订单号
  /**
   * "2" is set by the zfbSM and wxSM radios and "1" by the web scan radio; case 87 reads it to
   * choose MCSaoMaActivity or ZFBWapActivity.
   */
  private String isWeb="1";
  /**
   * Set to 1 by zfbSmPayProcess and 2 by wxSmPayProcess; case 87 uses it only to pick the
   * TrackingIO label "zfbpay" or "weixinpay", and any other value logs nothing there.
   */
  private int paytype = 0;//用于传给统计，区分是支付宝和微信。

  //支付按钮
  Button buttonPay;
  Button buttonCancle;
  
  /**
   * Visible only while radioPTB is checked, and buttonPay is hidden then; payTypeChangeListener
   * keeps the two buttons mutually exclusive.
   */
  Button btnPtbPay;//平台币支付按钮

  // 平台币支付提示Dialog
  MCTipDialog ptbTipDialog;//平台币支付提示框
  /**
   * Each tip dialog is shown by the process method that starts a request and dismissed by the
   * matching reply case. jdPayProcess and both scan-code processes reuse wxTipDialog, so cases 84,
   * 87 and 88 dismiss that one.
   */
  MCTipDialog zfbTipDialog;//支付宝支付提示框
  MCTipDialog zfbWTipDialog;//支付宝支付提示框
  MCTipDialog wxTipDialog;// 微信支付提示框
  MCTipDialog ptbInfoDialog;//获取平台币提示框
  
  
	/**
	 * Non-cancelable, so the user cannot reach the still-empty window until case 69 or 70 cancels
	 * it.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Two-decimal strings written by handlerPtbInfo and parsed back by selectPtbTypeCallback to
	 * test the balance.
	 */
	private String userPtbMoney = "";

	private String fanli = "";
	
	String payCode;
	PlatformZhifuYoukeDialog zhifuYoukeDialog;
	PlatformYoukeRegisterInfoDialog youkeRegisterDialog;

	/**
	 * Filled by case 86 from the message data and passed as extras to JdWapActivity by case 84, so
	 * 86 has to arrive before 84.
	 */
	Bundle mBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set; that holds because setContentView happens only
		// later, in case 69.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");       
		progressDialog.setCancelable(false);
		progressDialog.show();
		// No layout is set here: the screen stays behind the progress dialog until the reply
		// reaches cpHandler as what 69 or 70.
		new t().post(cpHandler);
	}

private void initView() {
    // Every view ID is resolved by resource name at runtime through DialogUtil.getIdByName. A
    // renamed layout ID will not fail at compile time but leaves the lookup broken.
    RadioGroup group = (RadioGroup) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rg_pay_type"));
    radioWX = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_wx_pay"));
    radioWXAPP = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_wx_pay_app"));
    radioZFB = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_zfb_pay"));
    radioPTB = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_ptb_pay"));
    if(radioPTB != null){
       // The balance shown here is the same g.a().e() string that paySelect later parses as a
       // float for the PTB path.
       String wb = g.a().e();
       radioPTB.setText("(余额:"+wb+")");
    }
    radioZFBWAP = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_zfbwap_pay"));
    radioJD = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_jdwap_pay"));
    radioZFBSM = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_zfbwap_pay_saoma"));
    radioZFBWebSM = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_zfbwap_pay_websaoma"));
    //微信扫码
    radioWXSM = (RadioButton) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "rb_mc_wx_pay_saoma"));

    group.setOnCheckedChangeListener(payTypeChangeListener);

    buttonPay = (Button) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "btn_mc_pay"));
    // Starting state: the general pay button is visible and enabled, and the PTB button stays
    // hidden until radioPTB is checked.
    buttonPay.setVisibility(View.VISIBLE);
    buttonPay.setEnabled(true);
    buttonPay.setOnClickListener(payClickListener);
    
    btnPtbPay = (Button) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "btn_mc_ptb_pay"));
    btnPtbPay.setVisibility(View.GONE);
    btnPtbPay.setOnClickListener(ptbpayClickListener);
    
    TextView tv_qq = (TextView) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "qw_qq_num"));
    // The layout's default text is replaced only when a.A().c() or a.A().d() is non-empty.
    if(!a.A().c().isEmpty()){
      tv_qq.setText(a.A().c());
    }
	TextView tv_up= (TextView) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "tv_item_qw"));
	if(!a.A().d().isEmpty()){
		tv_up.setText(a.A().d());
	}
    TextView shopnameView = (TextView) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "textView4"));
    TextView priceView = (TextView) findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "textView5"));
    // The product name b() and price string h() shown here are the same values sent with every
    // order, and h() is also parsed as the amount in TrackingIO calls.
    shopnameView.setText(MCApiFactory$a.b().b());
    priceView.setText(MCApiFactory$a.b().h());
    ImageView backImageView = (ImageView)findViewById(DialogUtil.getIdByName(this.getApplication(), "id", "iv_mch_pay_back"));
    backImageView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });
  }
  
  private View.OnClickListener payClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Does nothing unless NetUtil.showNetMsg passes. If g.a().f() is empty, the h re-login
			// flow runs first: on success the button is disabled and payment continues, and on
			// failure the user gets a toast and the activity finishes.
			if(NetUtil.showNetMsg(ChoosePayActivity.this)){
				//判断accessToken 是否过期;
				if(TextUtils.isEmpty(g.a().f())){
					//token过期
					h reLoginUtiles = new h(ChoosePayActivity.this);
					reLoginUtiles.a(new h.a() {
			
						@Override
						public void reLoginResult(boolean success) {
							MCLog.e(TAG,"reLogin res = "+ success);
							if (success) {
								buttonPay.setEnabled(false);
								paySelect();
							} else {
								Toast.makeText(ChoosePayActivity.this, "支付失败,请登录", Toast.LENGTH_SHORT).show();
				        		finish();
							}
						}
					});
				}else{
					paySelect();
				}
			}
		}
	};
	
	private View.OnClickListener ptbpayClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
				// Unlike payClickListener, this path skips the network and token checks and
				// disables its button only after paySelect has started the PTB dialog.
				paySelect();
				btnPtbPay.setEnabled(false);
		}
	};

  /**
   * 根据选中的支付方式发起支付
   */
  private void paySelect() {
	  // Radios are tested in a fixed order and the first checked one wins. Inside the RadioGroup
	  // at most one is checked, and when none is checked the method does nothing.
	  payCode="1";
    if (radioZFB.isChecked()) {
    	// The Alipay and WeChat paths first check that the app package is installed and only show
    	// a toast otherwise; the other channels have no such check.
    	if(PaykeyUtil.isAvilible(ChoosePayActivity.this,"com.eg.android.AlipayGphone")){
        zfbPayProcess();
    	}else {
		    ToastUtil.showToast(ChoosePayActivity.this, "您还未安装支付宝");
		}
      
    } else if (radioWX.isChecked()) {
	   if(PaykeyUtil.isAvilible(ChoosePayActivity.this,"com.tencent.mm")){
      	wftPayProcess();
      }else{
		  ToastUtil.showToast(ChoosePayActivity.this, "您还未安装微信，无法使用微信支付");
	  }
    } else if (radioZFBWAP.isChecked()){
      zfbWapPayProcess();
    } else if (radioPTB.isChecked()) {
        // The PTB path sends no request here: it builds a UserPTBInfo from the g.a() values, and
        // g.a().e() must parse as a float.
        UserPTBInfo userPtb = new UserPTBInfo();
        userPtb.setFanli(g.a().a.getFanli());
        userPtb.setPtbMoney(Float.parseFloat(g.a().e()));
        handlerPtbInfo(userPtb);
    } else if (radioJD.isChecked()) {
      jdPayProcess();
    }else if (radioZFBSM.isChecked()) {
	  // The Alipay scan radios share zfbSmPayProcess and differ only in isWeb, which later steers
	  // case 87 between the QR-code page and the web page.
	  isWeb="2";
      zfbSmPayProcess();
    } else if (radioZFBWebSM.isChecked()){
	  isWeb="1";
      zfbSmPayProcess();
    }else if (radioWXSM.isChecked()) {
	  isWeb="2";
      wxSmPayProcess();
    }
  }
 
  private void handlerPtbInfo(final UserPTBInfo userPtb) {
    // Rounds to two decimals for display, e.g. 12.5f becomes "12.50".
    userPtbMoney = String.format("%.2f", userPtb.getPtbMoney());
    fanli = String.format("%.2f", userPtb.getFanli());
    new SelectPTBTypeDialog.Builder().setTitle("玩贝支付")
      .setPTB("玩贝余额:"+userPtbMoney)
      .setPayPTB(""+MCApiFactory$a.b().h())
      .setFanli(""+fanli)
      .setmmSelectPTBTypeCallback(selectPtbTypeCallback)
      .show(this, getFragmentManager());
  }
  
  private SelectPTBTypeCallback selectPtbTypeCallback = new SelectPTBTypeCallback() {
    @Override
    public void selectPTBPayType(View view, boolean isGameType) {
      // isGameType is only logged. The check adds rebate and balance and subtracts the price i():
      // balance 8.00, rebate 2.50 and price 10.00 give 0.50 ≥ 0, so payment goes ahead, while 5.00
      // + 2.00 − 10.00 = −3.00 shows the shortage toast.
      MCLog.e(TAG, "fun#selectPtbTypeCallback  isGameType = " + isGameType);
      float price = MCApiFactory$a.b().i();//得到游戏金额
      float userfanli =  MCMoneyUtils.priceToFloat(fanli);//得到总的返点
      float ptb = MCMoneyUtils.priceToFloat(userPtbMoney);
      if (userfanli+ptb-price >= 0) {
        //点击了确定按钮走到这里,你需要去发起平台币支付
    	  TrackingIO.setPaymentStart(a.A().ai(), "wanbeipay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));
        ptb_pay("1");
      } else {
        Toast.makeText(ChoosePayActivity.this, "平台币不足，请使用其它支付方式！", Toast.LENGTH_SHORT).show();
      }
    }
  };
  
  

  /**
   * 管理不同支付模式的显示
   */
  private RadioGroup.OnCheckedChangeListener payTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
      // Only the PTB radio shows btnPtbPay. Every other listed ID shows buttonPay, including
      // rb_mc_yinlian_pay, which has no field or branch in paySelect. An unlisted ID leaves both
      // buttons as they were.
      if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_zfb_pay")) {
        buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      } else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_ptb_pay")) {
        buttonPay.setVisibility(View.GONE);
        btnPtbPay.setVisibility(View.VISIBLE);
      } else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_wx_pay")) {
        buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      } else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_zfbwap_pay")) {
        buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      } else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_yinlian_pay")) {
        buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      } else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_jdwap_pay")) {
        buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      } else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_zfbwap_pay_saoma")) {
        buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      }else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_zfbwap_pay_websaoma")){
        buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      }else if (checkedId == DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "id", "rb_mc_wx_pay_saoma")){
	    buttonPay.setVisibility(View.VISIBLE);
        btnPtbPay.setVisibility(View.GONE);
      }
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only delegates, so back and other keys keep the default Activity behaviour.
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 微信支付接口返回
   */
  WXPayCallback wxPayCallback = new WXPayCallback() {
    // Registered through MCApiFactory$a.a in wftPayProcess; a success report starts order
    // verification.
    @Override
    public void wxPaySuccess() {
      MCLog.e(TAG, "fun#onResp verificationOrderInfo");

      verificationOrderInfo();
    }
  };
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  public void verificationOrderInfo() {
    // Verification starts only when mcTradeNo is set. K.a receives cpHandler, and the replies are
    // handled as cases 16 and 17.
    if (haveTradeNo()) {
      // 数据处理中
      K.a(cpHandler);
    }
  }

  

  /**
   * 检查是否有传入的订单号，如果没有，则取消支付行为
   */
  private boolean haveTradeNo() {
    boolean tag = false;
    // An empty or null order number shows an error toast and returns false.
    if (TextUtils.isEmpty(mcTradeNo)) {
      MCLog.e(TAG, "mcTradeNo is null");
      Toast.makeText(this, "订单号异常", Toast.LENGTH_SHORT).show();
    } else {
      tag = true;
    }
    return tag;
  }

  /**
   * 处理服务端订单验证结果
   */
  protected void handlerVerificationResult() {
    // Reached from cases 16, 65 and 121: reports callback(1) to the caller, then closes the
    // chooser.
    MCApiFactory$a.b().a().callback(1);
    finish();
  }

  /**
   * 平台币支付
   */
  public final void ptb_pay(String code) {
	// Fills q with the product name b(), price h() and the d(), f(), g(), e() values plus "1". It
	// hands over cpHandler last, once every field is set, and the replies arrive as cases 22 and
	// 23.
	payCode=code;
	q ptbProcess = new q();
	ptbProcess.c(MCApiFactory$a.b().b());
	ptbProcess.d(MCApiFactory$a.b().h());
	ptbProcess.b(MCApiFactory$a.b().d());
	ptbProcess.f(MCApiFactory$a.b().f());
	ptbProcess.g(MCApiFactory$a.b().g());
	ptbProcess.a(MCApiFactory$a.b().e());
	ptbProcess.e("1");
	ptbProcess.a(cpHandler);
	
    ptbTipDialog = new MCTipDialog.Builder().setMessage("正在交易..").show(this, getFragmentManager());
  }

  /**
   * 处理ptb支付
   */
  protected void handlerPTBPayResult(PTBPayResult innerResult) {
    // The tip dialog is closed first. Any non-null result counts as success: PTBPayResultActivity
    // opens with price and product name, callback(1) is reported and the chooser finishes. A null
    // result only shows a toast and keeps the screen open.
    if (ptbTipDialog != null) {
      ptbTipDialog.dismiss();
    }
    String tipmsg = "";
    if (innerResult != null) {
      Bundle bundle = new Bundle();
      bundle.putString("price", MCApiFactory$a.b().h());
      bundle.putString("productname", MCApiFactory$a.b().b());
      Intent intent = new Intent(this, PTBPayResultActivity.class);
      intent.putExtras(bundle);
      startActivity(intent);
      MCApiFactory$a.b().a().callback(1);
      finish();
    } else {
      tipmsg = "支付失败";
      Toast.makeText(this, tipmsg, Toast.LENGTH_LONG).show();
    }

  }

  /**
   * Request code for WFTWebActivity; onActivityResult treats it as success only together with
   * result code 999.
   */
  protected static final int FORORDERNUM=111;
  private void zfbPayProcess() {
	// Same order fields as ptb_pay plus c() through Q; the replies come back as case 7 with a
	// ZFBVerificationResult or case 8 on failure.
	Q zProcess = new Q();
	zProcess.c(MCApiFactory$a.b().b());
	zProcess.d(MCApiFactory$a.b().h());
	zProcess.e(MCApiFactory$a.b().c());
	zProcess.b(MCApiFactory$a.b().d());
	zProcess.g(MCApiFactory$a.b().f());
	zProcess.h(MCApiFactory$a.b().g());
	zProcess.a(MCApiFactory$a.b().e());
	zProcess.f("1");
	zProcess.a(cpHandler);
    zfbTipDialog = new MCTipDialog.Builder().setMessage("获取订单中..").show(this, getFragmentManager());
  }
  
  private void zfbWapPayProcess() {
	// Uses j() instead of d() and sends with post; the replies come back as case 71 with the page
	// HTML or case 72, both closing zfbWTipDialog.
	R zProcess = new R();
	zProcess.a(MCApiFactory$a.b().b());
	zProcess.b(MCApiFactory$a.b().h());
	zProcess.c(MCApiFactory$a.b().c());
	
	zProcess.e(MCApiFactory$a.b().j());
	zProcess.f(MCApiFactory$a.b().f());
	zProcess.g(MCApiFactory$a.b().g());
	zProcess.h(MCApiFactory$a.b().e());
	zProcess.d("1");
    zProcess.post(cpHandler);
	
    zfbWTipDialog = new MCTipDialog.Builder().setMessage("正在给支付宝下单..").show(ChoosePayActivity.this, getFragmentManager());
  }

  private void wftPayProcess() {
    // The WeChat callback is registered before the order is sent, so a later success report can
    // reach verificationOrderInfo. The replies are case 34 with HTML or cases 35 and 66.
    MCApiFactory$a.a(wxPayCallback);
    J wftProcess = new J();
    wftProcess.a(MCApiFactory$a.b().b());
    wftProcess.b(MCApiFactory$a.b().h());
    wftProcess.c(MCApiFactory$a.b().c());
    wftProcess.e(MCApiFactory$a.b().j());
    wftProcess.f(MCApiFactory$a.b().f());
    wftProcess.g(MCApiFactory$a.b().g());
    wftProcess.h(MCApiFactory$a.b().e());
    wftProcess.d("1");
    wftProcess.post(cpHandler);
    wxTipDialog = new MCTipDialog.Builder().setMessage("正在给微信下单..").show(ChoosePayActivity.this, getFragmentManager());
  }
  /**
   * Request code for ZFBWapActivity, paired with result code 998 in onActivityResult.
   */
  protected static final int ZFBFORORDERNUM=222;
  private void jdPayProcess() {
	m jdProcess = new m();
	jdProcess.a(MCApiFactory$a.b().b());
	jdProcess.b(MCApiFactory$a.b().h());
	jdProcess.e(MCApiFactory$a.b().j());
	jdProcess.f(MCApiFactory$a.b().f());
	jdProcess.g(MCApiFactory$a.b().g());
	jdProcess.h(MCApiFactory$a.b().e());
	jdProcess.d("1");
	// 以请求体提交京东下单参数
	RequestParams params = new RequestParams();
	try {
		params.setBodyEntity(new StringEntity(jdProcess.a()));
	} catch (UnsupportedEncodingException e) {
		MCLog.e("JDWapOrderInfoProcess", "fun#post UnsupportedEncodingException:" + e);
		// A null params skips the send below while the tip dialog is still shown; the replies
		// otherwise come back as 86 then 84, or 88.
		params = null;
	}
	if (cpHandler != null && params != null) {
		new l(cpHandler).a(a.A().am(), params);
	} else {
		MCLog.e("JDWapOrderInfoProcess", "fun#post handler is null or url is null");
	}
	
    wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..").show(ChoosePayActivity.this, getFragmentManager());
  }
  
  private void zfbSmPayProcess() {
	// zfbSmPayProcess and wxSmPayProcess build the same z request and differ only in paytype and
	// the c() value "020" or "010". Both are answered by case 87 or 88.
	paytype=1;
    z smProcess = new z();
    smProcess.d(MCApiFactory$a.b().b());
    smProcess.e(MCApiFactory$a.b().h());
    smProcess.b(MCApiFactory$a.b().j());
    smProcess.g(MCApiFactory$a.b().f());
    smProcess.h(MCApiFactory$a.b().g());
    smProcess.a(MCApiFactory$a.b().e());
    smProcess.f("1");
    smProcess.c("020");
    smProcess.a(cpHandler);
    wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..").show(ChoosePayActivity.this, getFragmentManager());
  }

  private void wxSmPayProcess() {
	paytype=2;
	z ssmProcess = new z();
    ssmProcess.d(MCApiFactory$a.b().b());
    ssmProcess.e(MCApiFactory$a.b().h());
    ssmProcess.b(MCApiFactory$a.b().j());
    ssmProcess.g(MCApiFactory$a.b().f());
    ssmProcess.h(MCApiFactory$a.b().g());
    ssmProcess.a(MCApiFactory$a.b().e());
    ssmProcess.f("1");
    ssmProcess.c("010");
    ssmProcess.a(cpHandler);
	wxTipDialog = new MCTipDialog.Builder().setMessage("正在下单..").show(ChoosePayActivity.this, getFragmentManager());
  }

  /**
   * 处理支付宝支付信息
   */
  protected void handlerZfbPayResult(ZFBVerificationResult innerResult) {
    // Needs non-empty order info; otherwise only a toast is shown and no payment starts.
    if (innerResult != null && !TextUtils.isEmpty(innerResult.getOrderInfo())) {
      // Keeps the order number for verification, then appends the signature in quoted key=value
      // form, e.g. order info a="1" with sign S becomes a="1"&sign="S"&sign_type="RSA".
      mcTradeNo = innerResult.getOrderNumber();
      // 根据订单信息开始进行支付
      final String payInfo = innerResult.getOrderInfo() + "&sign=\""
                + innerResult.getSign() + "\"&sign_type=\"RSA\"";
      
      MCLog.e(TAG, "payInfo = " + payInfo);
      Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
          // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw
          // result string goes back to cpHandler as what 9 so the handling runs on the main
          // thread.
          PayTask alipay = new PayTask(ChoosePayActivity.this);
          String mResult = alipay.pay(payInfo, true);
          Message msg = new Message();
          // 支付宝SDK交易结果
          msg.what = 9;
          msg.obj = mResult;
          cpHandler.sendMessage(msg);
        }
      };
      Thread payThread = new Thread(payRunnable);
      payThread.start();
    } else {
      Toast.makeText(this, "支付宝订单异常", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 处理支付结果
   */
  protected void handlerZfbSDKResult(PayResult payResult) {
    // 支付结果
    String resultStatus = "-1";
    // An empty status stays "-1" and falls into the failure branch.
    if (!TextUtils.isEmpty(payResult.getResultStatus())) {
      resultStatus = payResult.getResultStatus();
    }

    // 判断resultStatus 为9000则代表支付成功
    if (TextUtils.equals(resultStatus, "9000")) {
      // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
      MCLog.e(TAG, "fun#handlerZfbSDKResult 支付结果 --resultStatus =" + resultStatus);

	  // "9000" and "8000" both disable the button and finish without calling callback(1). Every
	  // other status shows a toast and also finishes, so the chooser closes in all three cases.
	  buttonPay.setEnabled(false);

	  finish();
    } else if (TextUtils.equals(resultStatus, "8000")) {
        MCLog.e(TAG, "fun#handlerZfbSDKResult 支付结果 --resultStatus =" + resultStatus);

	    buttonPay.setEnabled(false);

	    finish();
      } else {
      // 判断resultStatus 为非“9000”则代表可能支付失败
      // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
      MCLog.e(TAG, "fun#handlerZfbSDKResult 支付失败 --resultStatus = " + resultStatus + " Result = "
          + payResult.getResult());
      Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
	  finish();
    }
  }

  
  protected void hanlderWFTOrderInfo(WFTOrderInfoEntity info) {
    // Keeps the order number, then builds a RequestMsg from the token ID, the PAY_WX_WAP trade
    // type and the a.A().J() app ID and passes it to PayPlugin.unifiedAppPay.
    MCLog.e(TAG, "[hanlderWFTOrderInfo] TokenId:" + info.getTokenId());
    mcTradeNo = info.getOrderNumber();
    RequestMsg msg = new RequestMsg();
    msg.setTokenId(info.getTokenId());//微信预支付交易会话标识
    msg.setTradeType(MainApplication.PAY_WX_WAP);
    msg.setAppId(a.A().J());
    PayPlugin.unifiedAppPay(this, msg);
  }
  
	private void showPayTip(){
	    // The tip is skipped when g.a().b() is non-empty, or when the stored "paytip" preference
	    // is "no". Otherwise a dialog offers to dismiss or to register.
	    if(TextUtils.isEmpty(g.a().b())){
	        if(PreSharedManager.getString("paytip", this) != null){
	          if(PreSharedManager.getString("paytip", this).equals("no")){
	            return;
	          }
	        }
	      }else{
	        return;
	      }
		String contentView = "您还是试玩账号，建议您尽快注册成为正式账号，以保证账号安全。";
	    zhifuYoukeDialog = new PlatformZhifuYoukeDialog.Builder()
	    .setMmGoClick(mmNeedGoClick)
	    .setMmRegisterClick(youkeRegister)
	    .show(ChoosePayActivity.this,contentView,getFragmentManager());
	  }
	
	View.OnClickListener mmNeedGoClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(zhifuYoukeDialog != null){
				// The "go on" button only closes the prompt and leaves the chooser as it was.
				zhifuYoukeDialog.dismiss();
			}
		}
	};
	
	 View.OnClickListener youkeRegister = new View.OnClickListener() {
	     
	      @Override
	      public void onClick(View v) {
	        showYkRegister();
	      }
	    };
	
	private void showYkRegister(){
	    // The register dialog's back button closes the whole chooser (dismissClick), not just the
	    // dialog.
	    youkeRegisterDialog = new PlatformYoukeRegisterInfoDialog.Builder()
	    .setBackdClick(dismissClick)
	    .setQuickRegisterCallback(youkeCallback)
	    .show(ChoosePayActivity.this,getFragmentManager());

	  }

	  View.OnClickListener dismissClick=new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	      if(youkeRegisterDialog != null){
	        youkeRegisterDialog.dismiss();
	      }
	      ChoosePayActivity.this.finish();
	    }
	  };

	 
	  PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {
	    @Override
	    public void platformRegister(String account, String password, String sysid, String syspwd) {

	      // Only account and password must be non-empty; sysid and syspwd are passed on unchecked.
	      if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)){
	        startYoukeRegist(account, password, sysid, syspwd);
	      }else{
	        ToastUtil.showToast(ChoosePayActivity.this, "用户名和密码不能为空");
	      }
	    }
	  };
	  
	  private void startYoukeRegist(String account, String password, String sysid, String syspwd) {
	    // The x request gets cpHandler for its replies, handled as cases 3 and 4. syspwd in
	    // g.a().a is cleared right after it is handed over.
	    x youregisterProcess=new x(this);
	    youregisterProcess.b(account);
	    youregisterProcess.c(password);
	    youregisterProcess.d(sysid);
	    youregisterProcess.e(syspwd);
	    youregisterProcess.a("");
	    youregisterProcess.a(cpHandler);
	    g.a().a.setSyspwd("");
	  }

	  private void registerSuccess(UserRegister register) {
	    // Status "1" with both user name and password present saves them. Any other status shows
	    // the server text, where the literal string "null" is shown as an already-registered
	    // message and an empty text shows nothing.
	    if(register.getStatus().equals("1")){
	      if(!TextUtils.isEmpty(register.getUserName())&&!TextUtils.isEmpty(register.getPassword())){
	        saveUserInfoToPre(register.getUserName(),register.getPassword(),"");
	        ToastUtil.showToast(ChoosePayActivity.this, "注册成功");
	      }else{
	        ToastUtil.showToast(ChoosePayActivity.this, "注册失败");
	      }
	    }else{
	        String res = register.getRegisterResult();
	        if(!TextUtils.isEmpty(res)){
	          if("null".equals(res)){
	            ToastUtil.showToast(ChoosePayActivity.this, "账号已被注册");
	          }else{
	            ToastUtil.showToast(ChoosePayActivity.this,register.getRegisterResult());
	          }
	        }
	    }
	  }

	  private void saveUserInfoToPre(String account,String password,String userId) {
	    // The account goes into the sysid field, and the user ID is whatever the caller passes (""
	    // from registerSuccess). Account and password are also stored through PreSharedManager.
	    g.a().a.setSysid(account);
	    g.a().a.setPassword(password);
	    g.a().a.setUserId(userId);
	    PreSharedManager.setString("account", account, ChoosePayActivity.this);
	    PreSharedManager.setString("password", password, ChoosePayActivity.this);
	  }
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  // Both branches report callback(1) first, then read the "num" extra. A missing order
		  // number only adds a failure toast, and the chooser finishes either way. Other request
		  // and result code combinations are ignored.
		  if(requestCode==FORORDERNUM && resultCode == 999){
			  //因为用成功的退出标记
			  MCApiFactory$a.b().a().callback(1);
				  
			  mcTradeNo = data.getStringExtra("num");//返回传过来的订单号
			 buttonPay.setEnabled(false);
			 if(TextUtils.isEmpty(mcTradeNo)){
				 Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
			 }
			 finish();
			  
			 
		  }
		   
		  if(requestCode==ZFBFORORDERNUM && resultCode == 998){
			  //因为用成功的退出标记
			  MCApiFactory$a.b().a().callback(1);
				  
			  mcTradeNo = data.getStringExtra("num");//返回传过来的订单号
			 buttonPay.setEnabled(false);
			 if(TextUtils.isEmpty(mcTradeNo)){
				 Toast.makeText(ChoosePayActivity.this, "onActivityResult+支付失败", Toast.LENGTH_SHORT).show();
			 }
			 finish();
			  
			 
		  }
	  }
		
		/**
		 * Created at field initialization on the main thread, so every case below runs on the UI
		 * thread, including messages sent from the Alipay worker thread.
		 */
		@SuppressLint("HandlerLeak")
		public Handler cpHandler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		      super.handleMessage(msg);
		      switch (msg.what) {
		        case 69:
		        	progressDialog.cancel();
		        	setContentView(DialogUtil.getIdByName(ChoosePayActivity.this.getApplication(), "layout", "activity_mch_choose_pay2"));
		        	initView();
		        	payCode = "1";
		        	String zf = (String)msg.obj;
		        	// Uses the first 11 characters as on/off switches: index 1 for radioZFB, 2
		        	// radioZFBWAP, 3 radioWX, 5 radioPTB, 7 radioJD, 8 radioZFBSM, 9
		        	// radioZFBWebSM, 10 radioWXSM. For "01110101111", indices 0, 4 and 6 are
		        	// ignored and every listed radio is shown.
		        	String checkZf = zf.substring(0, 11);
		        	// 按开关串中各位是否为"1"决定各支付方式是否显示
		        	radioZFB.setVisibility("1".equals(checkZf.substring(1, 2))?View.VISIBLE:View.GONE);
		        	radioWX.setVisibility("1".equals(checkZf.substring(3, 4))?View.VISIBLE:View.GONE);
		        	radioZFBWAP.setVisibility("1".equals(checkZf.substring(2, 3))?View.VISIBLE:View.GONE);
		        	radioPTB.setVisibility("1".equals(checkZf.substring(5, 6))?View.VISIBLE:View.GONE);
		        	radioJD.setVisibility("1".equals(checkZf.substring(7, 8))?View.VISIBLE:View.GONE);
					radioZFBSM.setVisibility("1".equals(checkZf.substring(8, 9))?View.VISIBLE:View.GONE);
					radioZFBWebSM.setVisibility("1".equals(checkZf.substring(9, 10))?View.VISIBLE:View.GONE);
					radioWXSM.setVisibility("1".equals(checkZf.substring(10))?View.VISIBLE:View.GONE);
		        	// Repeats the showPayTip preconditions before calling it. The return and break
		        	// both just end message handling.
		        	if(TextUtils.isEmpty(g.a().b())){
				        if(PreSharedManager.getString("paytip", ChoosePayActivity.this).equals("no")){
				          return;
				        }else{
				        	showPayTip();
				        }
				    }else{
		                return;
					}
		          break;
		        case 70:
		        	// Only closes the progress dialog; no layout has been set at this point.
		        	progressDialog.cancel();
		          break;
		        case 84://这里订单生成成功之后
			        if (wxTipDialog != null) {
			          wxTipDialog.dismiss();
			        }

			        // Needs mBundle from case 86; opens JdWapActivity with the order HTML and
			        // closes the chooser.
			        TrackingIO.setPaymentStart(a.A().ai(), "jdpay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));
					Intent toJd = new Intent(ChoosePayActivity.this,JdWapActivity.class);
					toJd.putExtra("html", (String)msg.obj);
					toJd.putExtras(mBundle);
					startActivity(toJd);
					finish();

			      break;
		        case 86://这里订单生成成功之后
					mBundle=msg.getData();

					break;
		        case 87://这里订单生成成功之后

		        	  if (wxTipDialog != null) {
		      	          wxTipDialog.dismiss();
		      	        }
			          // The pay button is disabled before branching. isWeb "2" opens
			          // MCSaoMaActivity with the QR URL in msg.obj; otherwise msg.obj is HTML for
			          // ZFBWapActivity.
			          buttonPay.setEnabled(false);
			          //从这里该处理H5支付了;通过传入参数;
			          if(isWeb == "2"){
			        	  //只处理扫码支付
							if(paytype == 1){
								TrackingIO.setPaymentStart(a.A().ai(), "zfbpay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));
							}else if(paytype == 2){
								TrackingIO.setPaymentStart(a.A().ai(), "weixinpay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));
							}
			        		String maUrl = (String) msg.obj;
				        	Intent intent = new Intent(ChoosePayActivity.this,MCSaoMaActivity.class);
				        	intent.putExtra("maUrl", maUrl);
				        	startActivity(intent);
				        	finish();
			          }else{
						  TrackingIO.setPaymentStart(a.A().ai(), "zfbpay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));
			        	Intent i = new Intent(ChoosePayActivity.this,ZFBWapActivity.class);
			        	i.putExtra("html", (String) msg.obj);
						startActivityForResult(i,ZFBFORORDERNUM);
			        	finish();
			          }
		          break;
		        case 22: // 平台币支付结果
		          // A non-null PTBPayResult is treated as success by handlerPTBPayResult.
		          PTBPayResult result = (PTBPayResult) msg.obj;
		          handlerPTBPayResult(result);
		          break;
		        case 23:
		          // Case 23 carries the error text to show in msg.obj, and case 25 shows a fixed
		          // network message.
		          if (ptbTipDialog != null) {
		            ptbTipDialog.dismiss();
		          }
		          String errorMsg = (String) msg.obj;
		          Toast.makeText(ChoosePayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		          break;
		        case 24:
		          if (ptbInfoDialog != null) {
		            ptbInfoDialog.dismiss();
		          }
		          UserPTBInfo userPtb = (UserPTBInfo) msg.obj;
		          handlerPtbInfo(userPtb);
		          break;
		        case 25:
		          if (ptbInfoDialog != null) {
		            ptbInfoDialog.dismiss();
		          }
		          Toast.makeText(ChoosePayActivity.this, "获取平台币,网络异常", Toast.LENGTH_SHORT).show();
		          break;
		        case 7: // 支付宝生成订单成功
		          // Case 7 logs the payment start and continues to the Alipay SDK. Case 8 only
		          // reports failure and leaves the screen open for another try.
		          if (zfbTipDialog != null) {
		            zfbTipDialog.dismiss();
		          }
				  TrackingIO.setPaymentStart(a.A().ai(), "zfbpay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));

		          ZFBVerificationResult zfbPayResult = (ZFBVerificationResult) msg.obj;
		          handlerZfbPayResult(zfbPayResult);
		          break;
		        case 8: // 支付宝生成订单失败
		          if (zfbTipDialog != null) {
		            zfbTipDialog.dismiss();
		          }
		          Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
		          break;
		        case 16:
		          // Cases 16 and 17 answer verificationOrderInfo: success closes through
		          // handlerVerificationResult, and failure only shows a toast.
		          handlerVerificationResult();
		          break;
		        case 17:
		          Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
		          break;
		        case 65: // 微信服务端订单验证结果
		          // 65 and 121 behave like 16 but also disable the pay button. 66 re-enables it
		          // and shows the text carried in msg.obj.
		          buttonPay.setEnabled(false);
		          handlerVerificationResult();
		          break;
		        case 66: // 微信服务端订单验证结果
		          if (wxTipDialog != null) {
		            wxTipDialog.dismiss();
		          }
		          buttonPay.setEnabled(true);
		          Toast.makeText(ChoosePayActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
		          break;
		        case 34: // 微信下订单成功
		          if (wxTipDialog != null) {
			        wxTipDialog.dismiss();
			      }

			      TrackingIO.setPaymentStart(a.A().ai(), "weixinpay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));

	          	  // Unlike case 84, the chooser stays open here so onActivityResult can receive
	          	  // the FORORDERNUM result.
	          	  Intent wftIntent=new Intent(ChoosePayActivity.this,WFTWebActivity.class);
					wftIntent.putExtra("html", (String)msg.obj);
		          startActivityForResult(wftIntent,FORORDERNUM);

		          break;
		        case 35: // 微信下订单失败
		          if (wxTipDialog != null) {
			        wxTipDialog.dismiss();
			      }
		          Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
		          break;

					//支付宝WAP支付
				case 71:
					// Also keeps the chooser open, so the ZFBFORORDERNUM result can come back.
					if (zfbWTipDialog != null) {
						zfbWTipDialog.dismiss();
					}
					TrackingIO.setPaymentStart(a.A().ai(), "zfbpay", "CNY", Float.parseFloat(MCApiFactory$a.b().h()));
					Intent i = new Intent(ChoosePayActivity.this,ZFBWapActivity.class);
					i.putExtra("html", (String) msg.obj);
					startActivityForResult(i,ZFBFORORDERNUM);
					break;
				case 72:
					if (zfbWTipDialog != null) {
						zfbWTipDialog.dismiss();
					}
					Toast.makeText(ChoosePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
		        case 18:
			        // 18 and 19 are only logged and change no state.
			        MCLog.e(TAG, "PASSTHROUGH_SUCCESS");
			        break;
		        case 19:
			        MCLog.e(TAG, "PASSTHROUGH_FAIL");
			        break;
		        case 88://这里订单生成失败之后
		        	if (wxTipDialog != null) {
			          wxTipDialog.dismiss();
			        }
			        Toast.makeText(ChoosePayActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
			        break;
		        case 9: // 支付宝SDK交易结果返回
		          // The raw Alipay string is parsed into a PayResult before the status check.
		          PayResult zfbResult = new PayResult((String) msg.obj);
		          handlerZfbSDKResult(zfbResult);
		          break;
		        case 3:
		          // The register dialog is closed before the result is shown. Case 4 falls back to
		          // a generic message when no error text comes with it.
		          UserRegister register = (UserRegister) msg.obj;
		          if (youkeRegisterDialog != null) {
		            youkeRegisterDialog.dismiss();
		          }
		          registerSuccess(register);
		          break;
		        case 4:
		          String errorMessage = (String) msg.obj;
		          if (TextUtils.isEmpty(errorMessage)) {
		            errorMessage = "注册失败";
		          }
		          ToastUtil.showToast(ChoosePayActivity.this, errorMessage);
		          break;
				case 121:
					buttonPay.setEnabled(false);
					handlerVerificationResult();
					break;
		        default:
		          break;
		      }
		    }

		  };	
}
