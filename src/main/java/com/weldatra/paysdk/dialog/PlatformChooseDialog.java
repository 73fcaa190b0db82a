/*
 * Dialog fragment that offers four entry choices: quick register, register, login and guest login.
 * Each button dismisses the dialog and forwards the click to a listener set beforehand. When its
 * view is created, the dialog starts two posts that deliver results to mhandler. That handler
 * turns an eight-character flag string into settings on a.A(), stores a key from JSON, or shows a
 * failure toast. The static Builder collects the listeners, account and password, and builds and
 * shows the dialog through showAllowingStateLoss, which commits without the state-loss check.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.process.u;
import com.weldatra.paysdk.http.process.v;
import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformChooseDialog extends DialogFragment{

	private static final String TAG = "PlatformChooseDialog";

    /**
     * 保存input账号的key
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    
    boolean isSavePwd;
    
    Button btnSavePwd;
    
    /**
     * Holds the "key" value from the last message 89; it becomes empty when the JSON has no such
     * entry.
     */
    String key;
    @SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 73:
				String status = (String) msg.obj;
				initPublicSwitch(status);
				break;
				
			case 89:
				String res = (String) msg.obj;
				try {
					// If the JSON is malformed, the stack trace is printed and key keeps its
					// earlier value.
					JSONObject json = new JSONObject(res);
					key = json.optString("key");
					a.A().d(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			
			case 96:
				String fail = (String) msg.obj;
				// Appending "" shows "null" instead of failing when the payload is null.
				Toast.makeText(con,fail+"",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;	
		}
		}
	};
	

	/**
	 * The status must be at least eight characters, or substring(0, 8) throws. Characters 5 and 6
	 * are ignored, and every other flag counts as on only when it is "1". For example, "10110001"
	 * stops floating, then gives k("1"), j("1"), i("1"), l("0") and a("1").
	 */
	private void initPublicSwitch(String status){
		if (!TextUtils.isEmpty(status)) {
			String flags = status.substring(0, 8);
			if(!"1".equals(flags.substring(1, 2))){
				//不启用悬浮窗
				MCApiFactory.getMCApi().stopFloating(con);
			}
			if ("1".equals(flags.substring(0, 1))) {
				a.A().k("1");
			}else {
				a.A().k("0");
			}
			if ("1".equals(flags.substring(2, 3))){
				a.A().j("1");
			}else{
				a.A().j("0");
			}
			if("1".equals(flags.substring(3, 4))){
				a.A().i("1");
			}else{
				a.A().i("0");
			}
			
			if("1".equals(flags.substring(4, 5))){
				a.A().l("1");
			}else{
				a.A().l("0");
			}
			// flags.substring(7) is the single last character, because flags has exactly eight
			// characters.
			if("1".equals(flags.substring(7))){
				a.A().a("1");
			}else{
				a.A().a("0");
			}
			
		}
	}
	
	/**
	 * Used for reflective access to DialogFragment's own private fields in showAllowingStateLoss.
	 */
	private static final Class<DialogFragment> clz = 
			DialogFragment.class;
	
	private Context con;
	private DialogInterface.OnKeyListener mDialogKeyListener;
	public PlatformChooseDialog() {
		
	}
	
	public PlatformChooseDialog(Context context) {
		this.con = context;
	}
	
	public void setmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	private View.OnClickListener mLoginListener; 
	private View.OnClickListener mQuickRegisterClick; 
	private View.OnClickListener mRegisterClick; 
	private View.OnClickListener mYoukeLoginListener;
	public void setmToLoginCallback(View.OnClickListener onclickListener){
		this.mLoginListener = onclickListener;
	}
	
	public void setmRegisterClick(View.OnClickListener onclickListener){
		this.mRegisterClick = onclickListener;
	}
	
	public void setmQuickRegisterClick(View.OnClickListener onclickListener){
		this.mQuickRegisterClick = onclickListener;
	}
	
	public void setmYoukeLoginListener(View.OnClickListener mYoukeLoginListener) {
		this.mYoukeLoginListener = mYoukeLoginListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system recreates this dialog through the no-argument constructor, without its context
		// and callbacks, so such a dialog closes.
		if (con == null) {
			dismissAllowingStateLoss();
			return;
		}
		// The style resource is looked up by name at runtime rather than through a generated R
		// constant.
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (con == null) {
			return null;
		}
		//获取平台开关
		u switchProcess = new u(con);
		// Both posts start each time the view is created, before inflation. Their results arrive
		// later on mhandler, so the flags and key may not be applied yet when the user taps a
		// button.
		switchProcess.post(mhandler);
		//获取key
		v  keyProcess = new v();
		keyProcess.post(mhandler);
		View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_login_choose"),
				container, false);
		//注册
		Button btnRegister = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_toregister_choose"));
		// Each button does nothing when its listener is unset. Otherwise it dismisses the dialog
		// before forwarding, so the listener can open its own dialog without this one still
		// showing.
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mQuickRegisterClick) {
					dismissAllowingStateLoss();
					mQuickRegisterClick.onClick(v);
				}
			}
		});
		//用户游戏注册
		Button btnPhoneRegister = (Button)view.findViewById(DialogUtil.getIdByName(con, "id", "qw_phone_register"));
		btnPhoneRegister.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if (null != mRegisterClick) {
					dismissAllowingStateLoss();
					mRegisterClick.onClick(v);
				}
			}
		});
		
		//登录
		Button btnLogin = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_tologin_choose"));
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mLoginListener) {
					dismissAllowingStateLoss();
					mLoginListener.onClick(v);
				}
			}
		});
		
		//游客登录
		Button btnYouKeLogin = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_toyouke_choose"));
		btnYouKeLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mYoukeLoginListener) {
					dismissAllowingStateLoss();
					mYoukeLoginListener.onClick(v);
				}
			}
		});

		// Touching outside no longer closes the dialog. The back key is still delivered to the key
		// listener below, which handles it instead.
		setCancelable(false);
		//实现回退键的点击监听 
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
			// Back dismisses the dialog and then tells the outer listener. Returning true consumes
			// the key, while all other keys keep their default handling.
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
				if (keyCode == KeyEvent.KEYCODE_BACK){
					dismissAllowingStateLoss();
					if (mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
					return true;
				}
				return false;
			}
		});
		return view;
	}
	
	@Override
	public void onStart() {
		// This runs before super.onStart so the size and gravity are in place when the dialog
		// window appears.
		Window window = getDialog().getWindow();
		WindowManager wm = window.getWindowManager();
		Point windowSize = new Point();
		wm.getDefaultDisplay().getSize(windowSize);
		int width = windowSize.x;
		int height = windowSize.y;
		float size = 0.8F;
		// Portrait screens use 80% of the width and landscape screens use 50%. For example, a
		// 1080x1920 screen gives 864 px, and a 1920x1080 screen gives 960 px.
		if (width < height) {
			size = 0.8F;
		} else {
			size = 0.5F;
		}
		window.getAttributes().width = (int) (windowSize.x * size);
		window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		super.onStart();
	}
	
	/**
	 * show方法的替代，通过反射设置显示状态后以commitAllowingStateLoss提交。
	 * @param manager
	 * @param tag
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		// Sets the same two private flags DialogFragment.show sets. If a field cannot be found or
		// set, the error is printed and the transaction is still committed.
		try {
			Field declaredField = clz.getDeclaredField("mDismissed");
			declaredField.setAccessible(true);
			declaredField.set(this, false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		try {
			Field declaredField = clz.getDeclaredField("mShownByMe");
			declaredField.setAccessible(true);
			declaredField.set(this, true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// Unlike commit, this does not throw when the activity has already saved its state, but
		// the shown state may then be lost on restore.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * 用于绑定PlatformChooseDialog的一些信息设置
	 *
	 */
	public static class Builder {
		
		/**
		 * Account and password are put here and handed to the dialog as its arguments in create.
		 */
		private Bundle mmBundle = new Bundle();
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private View.OnClickListener mmLoginCallback;
		private View.OnClickListener mmQuickRegisterClick;
		private View.OnClickListener mmRegisterClick;
		private View.OnClickListener mmYoukeLoginClick;
		
		public Builder setAccount(CharSequence account) {
			mmBundle.putCharSequence(KEY_ACCOUNT, account);
			return this;
		}
		
		public Builder setPassword(CharSequence password) {
			mmBundle.putCharSequence(KEY_PASSWORD, password);
			return this;
		}
		
		public Builder setDialogKeyListener(
				DialogInterface.OnKeyListener dialogKeyListener) {
			this.mmDialogKeyListener = dialogKeyListener;
			return this;
		}
		
		public Builder setToLoginCallback(View.OnClickListener callback) {
			this.mmLoginCallback = callback;
			return this;
		}
		
		public Builder setRegisterClick(View.OnClickListener onclickListener) {
			this.mmRegisterClick = onclickListener;
			return this;
		}
		
		public Builder setMmYoukeLoginClick(
				View.OnClickListener mmYoukeLoginClick) {
			this.mmYoukeLoginClick = mmYoukeLoginClick;
			return this;
		}

		public Builder setQuickRegisterClick(View.OnClickListener mmQuickRegisterClick) {
			this.mmQuickRegisterClick = mmQuickRegisterClick;
			return this;
		}

		/**
		 * 创建dialog并设置参数与监听，仅在show中使用
		 * @return
		 */
		private PlatformChooseDialog create(Context context) {
			// The context goes through the constructor, so dialogs built here pass the
			// null-context check in onCreate.
			PlatformChooseDialog dialog = new PlatformChooseDialog(context);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmToLoginCallback(mmLoginCallback);
			dialog.setmRegisterClick(mmRegisterClick);
			dialog.setmQuickRegisterClick(mmQuickRegisterClick);
			dialog.setmYoukeLoginListener(mmYoukeLoginClick);
			return dialog;
		}
		
		/**
		 * 创建并显示dialog
		 * @param fm 用于显示dialog的FragmentManager，为null时不显示
		 */
		public PlatformChooseDialog show(Context context ,FragmentManager fm) {
			// Without a fragment manager nothing is created; an error is logged and null is
			// returned, so callers must check the result.
			if (fm == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformChooseDialog dialog = create(context);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			dialog.showAllowingStateLoss(fm, TAG);
			return dialog;
		}
		
	}

}
