/*
 * Presents a guest-registration form built from the dialog_mch_platform_youkeregister layout:
 * editable account and password fields, a register button, a back arrow and a show-password
 * checkbox. Setup goes through the nested Builder. It puts the initial account and password into
 * an arguments Bundle, holds the key listener, register callback and back listener, and its show
 * method builds the dialog with a context and adds it to a FragmentManager. On register, the
 * trimmed field values are sent to PlatformYoukeRegisterCallBack.platformRegister along with the
 * sysid and a system password. The password comes from UserInfoManager and falls back to the
 * "ykpassword" preference. Leaving by the back arrow or the back key dismisses first and then
 * informs the caller.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.weldatra.paysdk.bean.UserInfoManager;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 游客注册对话框
 *
 */

public class PlatformYoukeRegisterInfoDialog extends DialogFragment {

    /**
     * Bundle keys used when writing and when reading the initial field values. The Builder and
     * onCreateView must use the same keys.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";

    private static final String TAG = "PlatformYoukeRegisterInfoDialog";

    /**
     * Handles the register button. If it was never set, the button has no effect beyond looking up
     * the password.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;
    /**
     * Called by this dialog's own key listener only after the back key has dismissed the dialog.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mBackClick;
    private Context con;

    /**
     * Set when the view is inflated and read afterwards by the register and checkbox listeners.
     */
    EditText txtAccount;
    EditText txtPassword;

    public PlatformYoukeRegisterInfoDialog() {
    }

    public PlatformYoukeRegisterInfoDialog(Context con) {
        this.con = con;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = null;
        if (con != null) {
            rootView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkeregister"), container, false);
            txtAccount = (EditText) rootView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_account"));
            txtPassword = (EditText) rootView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_password"));
            // If the Builder set no value for a key, getCharSequence returns null and the field
            // starts empty.
            txtAccount.setText(getArguments().getCharSequence(KEY_ACCOUNT));
            txtPassword.setText(getArguments().getCharSequence(KEY_PASSWORD));
            Button registerBtn = (Button) rootView.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
            registerBtn.setOnClickListener(new View.OnClickListener() {
                // Lives as long as the listener but is reassigned on each click before use.
                private String syspwd;

                @Override
                public void onClick(View view) {
                    // The password held by UserInfoManager wins when it is neither null nor "".
                    // Otherwise the stored "ykpassword" preference is used.
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.getSyspwd())) {
                        syspwd = UserInfoManager.getInstance().userInfo.getSyspwd();
                    } else {
                        syspwd = PreSharedManager.getString("ykpassword", con);
                    }

                    if (mYoukeRegisterCallback != null) {
                        // Trimming removes surrounding spaces, so " pass123 " is sent as
                        // "pass123". This handler does not dismiss the dialog.
                        mYoukeRegisterCallback.platformRegister(
                                txtAccount.getText().toString().trim(),
                                txtPassword.getText().toString().trim(),
                                UserInfoManager.getInstance().userInfo.getSysid(),
                                syspwd);
                    }
                }
            });
            ImageView backBtn = (ImageView) rootView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_back"));
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first and then passes the click to the caller's back listener.
                    dismissAllowingStateLoss();
                    mBackClick.onClick(v);
                }
            });
            final CheckBox show = (CheckBox) rootView.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_youke"));
            show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked gives a plain text input that shows the characters. Unchecked
                    // combines the text class with the password variation so input is masked.
                    if (show.isChecked()) {
                        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                | InputType.TYPE_CLASS_TEXT);
                    }
                }
            });
            // Default cancelling is off, so the back key is handled only by the listener installed
            // next.
            setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    boolean consumed = false;

                    // On the back key the dialog closes and the event is reported as consumed. The
                    // caller's listener then receives the same event, and its result is not used.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissAllowingStateLoss();
                        consumed = true;
                        if (mDialogKeyListener != null) {
                            mDialogKeyListener.onKey(dialogInterface, keyCode, keyEvent);
                        }
                    }

                    // Other keys report false and go on to the dialog's normal handling.
                    return consumed;
                }
            });
        }
        return rootView;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
        this.mDialogKeyListener = dialogKeyListener;
    }

    public void setmYoukeRegisterCallback(PlatformYoukeRegisterCallBack callback) {
        this.mYoukeRegisterCallback = callback;
    }

    public void setmBackClick(View.OnClickListener backClick) {
        mBackClick = backClick;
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
        // Resolves the style named "qw_activity_style" by name through the stored context.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }

    /**
     * 弹框宽高
     */
    @Override
    public void onStart() {
        // Width is half the screen when width >= height and 80% otherwise. For example, a 1280x720
        // screen gives 640 px and a 720x1280 screen gives 576 px.
        final float WIDTH_SCALE_HORIZONTAL = 0.5f;
        final float WIDTH_SCALE_VERTICAL = 0.8f;
        Window window = getDialog().getWindow();

        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        float scale = (width >= height)?WIDTH_SCALE_HORIZONTAL:WIDTH_SCALE_VERTICAL;
        // The width and height are written into the window attributes before super.onStart()
        // displays the dialog.
        window.getAttributes().width = (int)(point.x * scale);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * Gathers the initial field text in a Bundle and the listeners in fields, then applies them
     * all in create.
     */
    public static class Builder {
        private Bundle mmBundle;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;
        private View.OnClickListener mmBackdClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        /**
         * Puts the account text into the Bundle under KEY_ACCOUNT; a later call replaces it.
         */
        public Builder setAccount(CharSequence charSequence) {
            mmBundle.putCharSequence(KEY_ACCOUNT, charSequence);
            return this;
        }

        public Builder setPassword(CharSequence charSequence) {
            mmBundle.putCharSequence(KEY_PASSWORD, charSequence);
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
            this.mmDialogKeyListener = dialogKeyListener;
            return this;
        }

        public Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack callback) {
            mmQuickRegisterCallback = callback;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener backdClick) {
            mmBackdClick = backdClick;
            return this;
        }

        /**
         * The Bundle is passed as the dialog's arguments, while the context and the three
         * listeners are passed through the constructor and setters.
         */
        private PlatformYoukeRegisterInfoDialog create(Context context) {
            PlatformYoukeRegisterInfoDialog dialog = new PlatformYoukeRegisterInfoDialog(context);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            return dialog;
        }

        /**
         * With a null fragmentManager this only logs and returns null. Otherwise it shows the new
         * dialog under TAG and returns it.
         */
        public PlatformYoukeRegisterInfoDialog show(Context context, FragmentManager fragmentManager) {
            PlatformYoukeRegisterInfoDialog dialog = null;

            if (fragmentManager == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
            } else {
                dialog = create(context);
                MCLog.d(TAG, "show SelectPTBTypeDialog.");
                dialog.show(fragmentManager, TAG);
            }
            return dialog;
        }
    }
}
