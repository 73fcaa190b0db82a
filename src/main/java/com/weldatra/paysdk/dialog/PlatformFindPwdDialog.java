/*
 * Shows a two-step password-recovery dialog and finally sends the phone, code and new password to
 * a PlatformFindPwdCallback. Step one collects an account or phone number and a verification code.
 * Step two collects the new password twice. Which step is active is kept only in the visibility of
 * the phone row, so one button serves both steps. The nested Builder stores the listeners and
 * callbacks, creates the fragment with the Context it needs and shows it, then passes it to c on
 * TimeFactory.creator(1).getTimeChange(); every path that closes the dialog first passes it to d
 * on that same object. updateSeconds posts incoming text to secondsHandler, which relabels the
 * code-request button and enables or disables it.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldatra.paysdk.callback.PlatformFindPwdCallback;
import com.weldatra.paysdk.callback.PlatformInfoCallback;
import com.weldatra.paysdk.observer.b;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * The context and every listener come from setters, which Builder.create calls before the fragment
 * is shown; updateSeconds is the override required by b.
 */
public class PlatformFindPwdDialog extends DialogFragment implements b {

    private static final String TAG = "PlatformFindPwdDialog";

    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mBackClick;
    private View.OnClickListener backToChoose;
    private View.OnClickListener mQuickRegisterClick;
    private PlatformInfoCallback infoCallback;
    /**
     * Used for every resource lookup and toast; only the one-argument constructor sets it, and
     * when it is null onCreate dismisses the dialog and onCreateView inflates nothing.
     */
    private Context con;

    Button btnGetPhoneValidateMessage;

    EditText edtAccount, edtMessage, edtPassword , edtPassword2;

    LinearLayout llPhone, llYzm, llNewpwd , llNewpwd2;

    Button btnNext;

    private PlatformFindPwdCallback findCallback;

    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
        this.mQuickRegisterClick = mQuickRegisterClick;
    }
    /**
     * Filled in step one and kept in fields because step two is a later click that must send them
     * along with the new password.
     */
    String phone;
    String code;

    public PlatformFindPwdDialog() {
    }

    public PlatformFindPwdDialog(Context con) {
        this.con = con;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when con is missing, so in that case the fragment has no view at all.
        View containerView = null;
        if(con != null){
            containerView = inflater.inflate(
                    DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_findpassword"),
                    container,
                    false
            );

            edtAccount = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_phone"));
            edtMessage = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_yzm"));
            edtPassword = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_pwd"));
            edtPassword2 = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_pwd2"));

            llPhone = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_phone"));
            // Starts in step one, with the phone and code rows shown and both password rows
            // hidden; btnNext's handler reads llPhone's visibility to tell which step is active.
            llPhone.setVisibility(View.VISIBLE);
            llYzm = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_yzm"));
            llYzm.setVisibility(View.VISIBLE);
            llNewpwd = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_pwd"));
            llNewpwd.setVisibility(View.GONE);
            llNewpwd2 = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_pwd2"));
            llNewpwd2.setVisibility(View.GONE);

            Button btnRegister = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_register"));
            Button choose = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_choose"));
            // Runs the close sequence (d, then dismiss) and then mBackClick, which is called
            // without a null check and so must be set before this button can be pressed.
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeFactory.creator(1).getTimeChange().d(PlatformFindPwdDialog.this);
                    dismissAllowingStateLoss();
                    mBackClick.onClick(v);
                }
            });
            //寻找返回按钮
            ImageView back = (ImageView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_back"));
            // Uses the same close sequence as the choose button but ends with backToChoose, which
            // likewise must already be set.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimeFactory.creator(1).getTimeChange().d(PlatformFindPwdDialog.this);
                    dismissAllowingStateLoss();
                    backToChoose.onClick(v);
                }
            });
            // When no quick-register listener was given, this does nothing and the dialog stays
            // open.
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQuickRegisterClick != null) {
                        TimeFactory.creator(1).getTimeChange().d(PlatformFindPwdDialog.this);
                        dismissAllowingStateLoss();
                        mQuickRegisterClick.onClick(v);
                    }
                }
            });

            btnNext = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_button"));
            btnNext.setOnClickListener(new View.OnClickListener() {
                // Kept on the listener object between clicks, but each step-two click reads both
                // values again before using them.
                private String newpwd;
                private String newpwd2;

                @Override
                public void onClick(View view) {
                    // Step one is active exactly while the phone row is visible.
                    if(llPhone.getVisibility() == View.VISIBLE){
                        phone = edtAccount.getText().toString().trim();
                        code = edtMessage.getText().toString().trim();

                    /*
                    验证用户信息校验，进入下一步
                     */
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtil.showToast(con, "请输入账号或手机号");
                        }
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.showToast(con, "请输入验证码");
                        }
                        // The toasts above do not stop the flow on their own; this test keeps the
                        // dialog in step one unless both trimmed values are non-empty, and an
                        // empty account with an empty code shows two toasts in a row.
                        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                            //第一步骤结束
                            llPhone.setVisibility(View.GONE);
                            llYzm.setVisibility(View.GONE);
                            //第二部步骤开始
                            llNewpwd.setVisibility(View.VISIBLE);
                            llNewpwd2.setVisibility(View.VISIBLE);
                            btnNext.setText("确定");
                        }
                    }else{
                        // Both inputs are trimmed, so a password made only of spaces counts as
                        // empty, and "abc " and "abc" compare equal and "abc" is what gets sent.
                        newpwd = edtPassword.getText().toString().trim();
                        newpwd2 = edtPassword2.getText().toString().trim();
                    /*
                    密码 的 信息校验,通过校验完成
                     */
                        if(TextUtils.isEmpty(newpwd)){
                            ToastUtil.showToast(con , "请输入新密码");
                        }else{
                            if(TextUtils.isEmpty(newpwd2)){
                                ToastUtil.showToast(con , "请确认新密码");
                            }else{
                                // A mismatch only shows a toast; the dialog stays in step two so
                                // the user can retype.
                                if (!newpwd.equals(newpwd2)) {
                                    ToastUtil.showToast(con, "密码不一致");
                                }
                                // On a match with a callback set, the step-one phone and code go
                                // out with the new password; the dialog neither closes nor resets
                                // here, so another click sends the same values again.
                                if (newpwd.equals(newpwd2) && findCallback != null) {
                                    findCallback.platformFindPwd(phone, code, newpwd);
                                }
                            }
                        }
                    }
                }
            });

            btnGetPhoneValidateMessage = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_yzm"));
            btnGetPhoneValidateMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests a code for whatever the account field holds, even an empty string;
                    // with no info callback, only a toast is shown.
                    if (infoCallback != null) {
                        String account = edtAccount.getText().toString().trim();
                        infoCallback.platformInfo(account);
                    }else{
                        ToastUtil.showToast(con,"网络异常，请稍后再试");
                    }
                }
            });

            //点击外部 不消失
            setCancelable(false);
            // The dialog is not cancelable, so back is handled here. It runs the same
            // d-then-dismiss sequence as the buttons, forwards the event to mDialogKeyListener if
            // one is set, and returns true to consume the key. Any other key returns false and
            // gets default handling.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        TimeFactory.creator(1).getTimeChange().d(PlatformFindPwdDialog.this);
                        dismissAllowingStateLoss();
                        if (mDialogKeyListener != null) {
                            mDialogKeyListener.onKey(dialog, keyCode, event);
                        }


                        return true;
                    }

                    return false;
                }
            });
        }
        return containerView;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setFindCallback(PlatformFindPwdCallback callback) {
        this.findCallback = callback;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    public void setBackToChoose(View.OnClickListener backToChoose){
        this.backToChoose=backToChoose;
    }

    public void setInfoCallback(PlatformInfoCallback callback) {
        this.infoCallback = callback;
    }

    @Override
    public void updateSeconds(String seconds) {
        // Can be called from any thread; it only wraps the text in a message with what set to 0,
        // so that secondsHandler applies it on the thread the handler was created on.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = seconds;
        secondsHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (btnGetPhoneValidateMessage != null) {
                        String txt = (String) msg.obj;
                        if ("0".equals(txt)) {
                            btnGetPhoneValidateMessage.setText("获取验证码");
                            btnGetPhoneValidateMessage.setEnabled(true);
                            btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num"));
                        } else {
                            btnGetPhoneValidateMessage.setEnabled(false);
                            btnGetPhoneValidateMessage.setText(txt);
                            btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num_disable"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates this dialog through the no-argument constructor, without its context
        // and callbacks, so such a dialog closes.
        if (con == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Called in onCreate because the style has to be set before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        // Half the screen width when the screen is landscape or square, 80% when it is portrait:
        // 1920x1080 gives 960 pixels and 1080x1920 gives 864. The attributes are changed before
        // super.onStart shows the window.
        float scale = width >= height ? 0.5f : 0.8f;

        window.getAttributes().width = (int) (point.x * scale);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * Each show call builds a new dialog from the values stored here, so one Builder can show
     * several dialogs with the same listeners.
     */
    public static class Builder {
        private Bundle mmBundle;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformFindPwdCallback mmFindCallback;
        private PlatformInfoCallback mmInfoCallback;

        private View.OnClickListener mmBackdClick;
        private View.OnClickListener mmBackToChooseClick;
        private View.OnClickListener mmQuickRegisterClick;
        private View.OnClickListener mmPhoneCheckNumber;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
            this.mmQuickRegisterClick = mQuickRegisterClick;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener keyListener) {
            mmDialogKeyListener = keyListener;
            return this;
        }

        public Builder setMmBackToChooseClick(View.OnClickListener mmBackToChooseClick){
            this.mmBackToChooseClick = mmBackToChooseClick;
            return this;
        }

        public Builder setFindCallback(PlatformFindPwdCallback callback) {
            this.mmFindCallback = callback;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener mBackClick) {
            this.mmBackdClick = mBackClick;
            return this;
        }

        public void setPhoneCheckNumber(View.OnClickListener mmPhoneCheckNumber) {
            this.mmPhoneCheckNumber = mmPhoneCheckNumber;
        }

        public Builder setMmInfoCallback(PlatformInfoCallback mmInfoCallback){
            this.mmInfoCallback = mmInfoCallback;
            return this;
        }

        /**
         * The Context goes through the constructor rather than the Bundle, so an instance the
         * system recreates lacks it and closes itself in onCreate.
         */
        private PlatformFindPwdDialog create(Context con) {
            // create dialog
            PlatformFindPwdDialog dialog = new PlatformFindPwdDialog(con);
            dialog.setArguments(mmBundle);
            // set params
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setFindCallback(mmFindCallback);
            dialog.setmBackClick(mmBackdClick);
            dialog.setBackToChoose(mmBackToChooseClick);
            dialog.setmQuickRegisterClick(mmQuickRegisterClick);
            dialog.setInfoCallback(mmInfoCallback);
            return dialog;
        }

        /**
         * Logs and returns null when fm is null; otherwise it shows a new dialog under TAG and
         * passes it to c, on the same object whose d every close path calls.
         */
        public PlatformFindPwdDialog show(Context con,FragmentManager fm) {
            PlatformFindPwdDialog dlg = null;

            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
            } else {
                dlg = create(con);

                MCLog.d(TAG, "show SelectPTBTypeDialog.");
                dlg.show(fm, TAG);
                TimeFactory.creator(1).getTimeChange().c(dlg);
            }

            return dlg;
        }
    }
}
