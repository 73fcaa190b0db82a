/*
 * Shows a guest registration dialog with account and password fields filled in from its arguments,
 * a register button, a back button and a show-password checkbox. The Builder stores the account
 * and password in a Bundle under KEY_ACCOUNT and KEY_PASSWORD and keeps the key listener, register
 * callback and back listener. Its show method creates the dialog with a context, hands these over
 * and adds the dialog to a FragmentManager. Pressing register takes the trimmed field text plus a
 * sysid and a system password from the shared UserInfoManager user info, with the "ykpassword"
 * preference used when that password is empty. It passes all four to
 * PlatformYoukeRegisterCallBack.platformRegister. The back button and the back key both close the
 * dialog and then notify the caller's listener.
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

public class PlatformYoukeRegisterDialog extends DialogFragment {

    /**
     * Bundle keys written by Builder.setAccount and setPassword and read back in onCreateView to
     * fill in the two fields.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";

    private static final String TAG = "PlatformYoukeRegisterDialog";

    /**
     * Receives the registration request. When it is null, pressing register computes the password
     * and then does nothing more.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;
    /**
     * Not attached to the dialog directly. The dialog's own key listener calls it after it has
     * handled the back key itself.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mBackClick;
    private Context con;

    /**
     * Assigned in onCreateView and read later by the register click and by the show-password
     * checkbox.
     */
    EditText txtAccount;
    EditText txtPassword;

    public PlatformYoukeRegisterDialog() {
    }

    public PlatformYoukeRegisterDialog(Context con) {
        this.con = con;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = null;
        if (con != null) {
            rootView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkeregister"), container, false);
            txtAccount = (EditText) rootView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_account"));
            txtPassword = (EditText) rootView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_password"));
            // A key that the Builder never set reads back as null, and TextView treats null text
            // as empty, so the field starts blank.
            txtAccount.setText(getArguments().getCharSequence(KEY_ACCOUNT));
            txtPassword.setText(getArguments().getCharSequence(KEY_PASSWORD));
            Button registerBtn = (Button) rootView.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
            registerBtn.setOnClickListener(new View.OnClickListener() {
                // Stored on the listener but recomputed on each click, so each request uses the
                // current value.
                private String syspwd;

                @Override
                public void onClick(View view) {
                    // Uses the in-memory system password when it is non-empty; TextUtils.isEmpty
                    // treats null and "" alike. Otherwise the value comes from the "ykpassword"
                    // preference.
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.getSyspwd())) {
                        syspwd = UserInfoManager.getInstance().userInfo.getSyspwd();
                    } else {
                        syspwd = PreSharedManager.getString("ykpassword", con);
                    }

                    if (mYoukeRegisterCallback != null) {
                        // Both fields are trimmed, so " guest01 " is sent as "guest01". The dialog
                        // stays open after this call, and closing it is left to the callback's
                        // owner.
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
                    // Closes the dialog and then forwards the click to the back listener that the
                    // Builder supplied.
                    dismissAllowingStateLoss();
                    mBackClick.onClick(v);
                }
            });
            final CheckBox show = (CheckBox) rootView.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_youke"));
            show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked shows the password as plain text. Unchecked adds the password
                    // variation to the text class so the characters are masked.
                    if (show.isChecked()) {
                        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                                | InputType.TYPE_CLASS_TEXT);
                    }
                }
            });
            // Turns off default cancelling, so the back key does nothing unless the key listener
            // set below handles it.
            setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    boolean consumed = false;

                    // The back key dismisses the dialog, marks the event as consumed, and then
                    // forwards it to the caller's listener. The listener's own return value is
                    // ignored.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissAllowingStateLoss();
                        consumed = true;
                        if (mDialogKeyListener != null) {
                            mDialogKeyListener.onKey(dialogInterface, keyCode, keyEvent);
                        }
                    }

                    // Returning false for any other key lets the dialog process that key normally.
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
        // The style resource is resolved by the name "MCCustomDialog" through the stored context.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    /**
     * 弹框宽高
     */
    @Override
    public void onStart() {
        // The width depends on orientation: half the screen on landscape or square displays and
        // 80% on portrait ones. For example, 2400x1080 gives 1200 px and 1080x2400 gives 864 px.
        final float WIDTH_SCALE_HORIZONTAL = 0.5f;
        final float WIDTH_SCALE_VERTICAL = 0.8f;
        Window window = getDialog().getWindow();

        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        float scale = (width >= height)?WIDTH_SCALE_HORIZONTAL:WIDTH_SCALE_VERTICAL;
        // The attributes are set before super.onStart() shows the window, so the computed width
        // and wrap-content height take effect when it appears.
        window.getAttributes().width = (int)(point.x * scale);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * Collects the field values in a Bundle, together with the three listeners, until show builds
     * the dialog.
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
         * Stores the text that pre-fills the account field. Calling it again replaces the earlier
         * value.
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
         * The Bundle becomes the dialog's arguments. The listeners and the context are held only
         * in instance fields.
         */
        private PlatformYoukeRegisterDialog create(Context context) {
            PlatformYoukeRegisterDialog dialog = new PlatformYoukeRegisterDialog(context);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            return dialog;
        }

        /**
         * Logs an error and returns null when fragmentManager is null. Otherwise it creates the
         * dialog, adds it under TAG and returns it.
         */
        public PlatformYoukeRegisterDialog show(Context context, FragmentManager fragmentManager) {
            PlatformYoukeRegisterDialog dialog = null;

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
