/*
 * Shows a centered, frameless hint dialog that the user cannot cancel, with a message, a register
 * button, a login button and a checkbox that writes the "logintip" preference. Callers go through
 * the nested Builder: its show method constructs the dialog with a context and message, hands over
 * a key listener and both click listeners, and adds the dialog to a FragmentManager. The context
 * is needed at each lifecycle step. onCreate uses it to resolve the style, onCreateView uses it to
 * resolve the layout and view ids by name, and the checkbox uses it to write the preference. Each
 * button closes the dialog first and then forwards the click to the listener that the Builder
 * supplied.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 这是一个提示对话框
 */

public class PlatformLoginYoukeDialog extends DialogFragment {

    /**
     * Used for log messages and also as the fragment tag under which Builder.show adds the dialog.
     */
    private static final String TAG = "PlatformLoginYzmDialog";
    /**
     * The message put into the hint text view; only the two-argument constructor sets it.
     */
    protected String content;
    /**
     * Attached to the dialog in onCreateView, so it must be set before the view is created;
     * Builder.create sets it before show is called.
     */
    protected DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Used to resolve every resource by name. It is null in an instance built by the no-argument
     * constructor, and then onCreate dismisses the dialog and onCreateView returns no view.
     */
    private Context con;
    Button tologin;
    Button btnRegister;
    Button denglu;
    EditText inviter;
    LinearLayout yaoqingren;
    private View.OnClickListener mRegisterClick;
    private View.OnClickListener mLogin;

    public PlatformLoginYoukeDialog() {

    }

    public PlatformLoginYoukeDialog(Context con, String content) {
        this.con = con;
        this.content = content;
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
        // The style id is looked up by its resource name through DialogUtil, using the stored
        // context.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    /**
     * 弹框宽高
     */
    @Override
    public void onStart() {
        // A landscape or square screen (width >= height) gives half the screen width, and a
        // portrait one gives 80%. For example, 1920x1080 gives 960 px and 1080x1920 gives 864 px.
        final float WIDTH_SCALE_HORIZONTAL = 0.5f;
        final float WIDTH_SCALE_VERTICAL = 0.8f;
        Window window = getDialog().getWindow();

        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        float scale = (width >= height) ? WIDTH_SCALE_HORIZONTAL : WIDTH_SCALE_VERTICAL;
        // The window attributes are edited in place before super.onStart() shows the dialog, so
        // the new width and wrap-content height apply when the window appears.
        window.getAttributes().width = (int) (point.x * scale);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A window feature has to be requested before the content view is added, so this runs at
        // the start of view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel turned off, back and outside touches do not close the dialog by default.
        // Closing goes through the two buttons or whatever the supplied key listener does.
        setCancelable(false);
        getDialog().setOnKeyListener(mDialogKeyListener);

        View rootView = null;

        // Without a context the method returns null and shows no content; onCreate has already
        // dismissed such an instance.
        if (con != null) {
            rootView = inflater.inflate(
                    DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkelogin_hint"),
                    container, false);
            Button btnRegister = (Button) rootView
                    .findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_register"));
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before forwarding, using the state-loss variant so the call still
                    // works after the host has saved its state.
                    dismissAllowingStateLoss();
                    mRegisterClick.onClick(v);
                }
            });
            Button btnLogin = (Button) rootView
                    .findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_to_login"));
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    mLogin.onClick(v);
                }
            });
            TextView tv = (TextView) rootView.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_tv"));
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null on.
            tv.setText(content + "");
            CheckBox checkBox = (CheckBox) rootView.findViewById(DialogUtil.getIdByName(con, "id", "mch_hint_check"));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the box stores "no" under "logintip", and unchecking it stores an
                    // empty string. Every toggle overwrites the stored value.
                    if (isChecked) {
                        //checked checkbox
                        PreSharedManager.setString("logintip", "no", con);
                    } else {
                        PreSharedManager.setString("logintip", "", con);
                        //unchecked checkbox
                    }
                }
            });
        }
        return rootView;
    }


    public void setmRegisterClick(View.OnClickListener registerClick) {
        mRegisterClick = registerClick;
    }

    public void setmLogin(View.OnClickListener login) {
        mLogin = login;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
        mDialogKeyListener = dialogKeyListener;
    }

    /**
     * Collects the listeners and an empty Bundle, then passes them to a new dialog when show is
     * called.
     */
    public static class Builder {
        private Bundle mmBundle;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmRegisterClick;
        private View.OnClickListener mmGoClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setMmDialogKeyListener(DialogInterface.OnKeyListener mmDialogKeyListener) {
            this.mmDialogKeyListener = mmDialogKeyListener;
            return this;
        }

        /**
         * This listener becomes the dialog's mLogin and runs when the login button is pressed.
         */
        public Builder setMmGoClick(View.OnClickListener mmGoClick) {
            this.mmGoClick = mmGoClick;
            return this;
        }

        public Builder setMmRegisterClick(View.OnClickListener mmRegisterClick) {
            this.mmRegisterClick = mmRegisterClick;
            return this;
        }

        /**
         * The context and message go in only through the constructor fields, not the arguments
         * Bundle, which holds nothing here.
         */
        private PlatformLoginYoukeDialog create(Context context, String content) {
            PlatformLoginYoukeDialog dialog = new PlatformLoginYoukeDialog(context, content);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmLogin(mmGoClick);
            dialog.setmRegisterClick(mmRegisterClick);
            return dialog;
        }

        /**
         * Returns null and logs an error when fragmentManager is null. Otherwise it creates the
         * dialog, adds it under TAG and returns it.
         */
        public PlatformLoginYoukeDialog show(Context context, String content, FragmentManager fragmentManager) {
            PlatformLoginYoukeDialog dialog = null;

            if (fragmentManager == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
            } else {
                dialog = create(context, content);
                MCLog.d(TAG, "show SelectPTBTypeDialog.");
                dialog.show(fragmentManager, TAG);
            }
            return dialog;
        }
    }
}
