/*
 * Shows a frameless guest prompt that cannot be cancelled. It is built from a layout looked up by
 * name and holds a message, two buttons and a check box. The Builder collects a key listener and
 * two click listeners, and create passes them, with the context and message, into a new instance.
 * onCreate then picks the style, onCreateView inflates the layout and wires the views, and onStart
 * sizes and centers the window. Each button first dismisses with state loss allowed, then forwards
 * the click to the listener the Builder handed in. The check box writes the paytip preference.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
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
 * 用于充值等敏感游客弹框
 */
@SuppressWarnings("all")
public class PlatformZhifuYoukeDialog extends DialogFragment {
    /**
     * Serves both as the fragment tag passed to show and as the log tag.
     */
    private static final String TAG = "PlatformZhifuYoukeDialog";
    EditText inviter;
    LinearLayout yaoqingren;
    Button btnRegister, denglu, tologin;
    /**
     * Context for resource lookups by name and for the preference writes; only the two-argument
     * constructor sets it.
     */
    private Context con;
    /**
     * Shown in the hint text view through string concatenation, so a null value appears as the
     * text "null".
     */
    protected String content;
    /**
     * Installed on the dialog in onCreateView, so it has to be set before the view is created; the
     * Builder sets it right after construction.
     */
    protected DialogInterface.OnKeyListener mDialogKeyListener;

    /**
     * This constructor leaves con null. An instance built this way gets null from onCreateView and
     * has no content; one the framework recreates closes in onCreate.
     */
    public PlatformZhifuYoukeDialog() {
    }

    @SuppressLint("ValidFragment")
    public PlatformZhifuYoukeDialog(Context con, String content) {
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
        // This style id, like the layout and view ids in onCreateView, is resolved by name through
        // DialogUtil rather than through generated R fields.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(this.con, "style", "qw_activity_style"));
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point windowSize = new Point();
        Display display = wm.getDefaultDisplay(); //默认显示器
        display.getSize(windowSize); //获取当前屏幕尺寸
        int screenWidth = windowSize.x;
        int screenHeight = windowSize.y;
        //横屏与竖屏使用不同的宽度比例
        float sizeValue;
        // Landscape or square screens get half the display width and portrait screens 80%. For
        // example, a 1080x1920 portrait display gives (int)(1080 * 0.8) = 864 px wide, with the
        // height wrapping the content.
        if (screenWidth >= screenHeight) {
            sizeValue = 0.5f;
        } else {
            sizeValue = 0.8f;
        }
        window.getAttributes().width = (int) (windowSize.x * sizeValue);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The window attributes are changed before super.onStart(), which shows the dialog, so the
        // first layout already uses this size.
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // A window feature has to be requested before content is set, and DialogFragment sets the
        // returned view only after this method, so this call comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches no longer close the dialog, so the two buttons are its
        // own ways out.
        this.setCancelable(false);
        getDialog().setOnKeyListener(mDialogKeyListener);
        if (this.con == null) {
            return null;
        }
        View containerVie = inflater.inflate(DialogUtil.getIdByName(this.con, "layout", "dialog_mch_platform_youkelogin_hint"), container, false);
        Button toRegister = (Button) containerVie.findViewById(DialogUtil.getIdByName(this.con, "id", "mch_hint_to_register"));
        toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // The listener runs after the dismissal request and receives the clicked button as
                // its view.
                mRegisterClick.onClick(v);
            }
        });
        Button toLogin = (Button) containerVie.findViewById(DialogUtil.getIdByName(this.con, "id", "mch_hint_to_login"));
        // The text set here replaces whatever label the layout gives this button.
        toLogin.setText("继续充值");//继续充值
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Forwards to the listener the Builder took from mmGoClick, after dismissing.
                mLogin.onClick(v);
            }
        });
        TextView mchHintTv = (TextView) containerVie.findViewById(DialogUtil.getIdByName(this.con, "id", "mch_hint_tv"));
        mchHintTv.setText("" + content);
        CheckBox checkBox = (CheckBox) containerVie.findViewById(DialogUtil.getIdByName(this.con, "id", "mch_hint_check"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //当CheckBox状态发生改变时的操作
                if (isChecked) {
                    // Checking stores "no" under the key "paytip" and unchecking stores an empty
                    // string; nothing is written until the box changes state.
                    PreSharedManager.setString("paytip","no",con);
                }else {
                    PreSharedManager.setString("paytip","",con);
                }
            }
        });
        return containerVie;
    }

    /**
     * Click listener for the button relabelled 继续充值; the Builder fills it from mmGoClick.
     */
    private View.OnClickListener mLogin;

    public void setmRegisterClick(View.OnClickListener mRegisterClick) {
        this.mRegisterClick = mRegisterClick;
    }

    /**
     * Click listener for the register button; the Builder fills it from mmRegisterClick.
     */
    private View.OnClickListener mRegisterClick;

    public void setmLogin(View.OnClickListener mLogin) {
        this.mLogin = mLogin;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    /**
     * Holds the key and click listeners until show; each setter returns the builder so calls can
     * be chained.
     */
    public static class Builder {
        private DialogInterface.OnKeyListener mmDialogKeyListener;

        private View.OnClickListener mmGoClick;
        private View.OnClickListener mmRegisterClick;


        public Builder() {
        }

        /**
         * An empty Bundle given to every created dialog as its arguments; if show is called more
         * than once on one builder, the same instance is reused.
         */
        private Bundle mmBundle = new Bundle();


        public Builder setMmDialogKeyListener(DialogInterface.OnKeyListener mmDialogKeyListener) {
            this.mmDialogKeyListener = mmDialogKeyListener;
            return this;
        }

        public Builder setMmGoClick(View.OnClickListener mmGoClick) {
            this.mmGoClick = mmGoClick;
            return this;
        }

        public Builder setMmRegisterClick(View.OnClickListener mmRegisterClick) {
            this.mmRegisterClick = mmRegisterClick;
            return this;
        }


        /**
         * create Dialog
         *
         * @return PlatformZhifuYoukeDialog
         */
        private PlatformZhifuYoukeDialog create(Context context, String content) {
            // The constructor stores context and content, then arguments and listeners are set
            // while the fragment is not yet attached, which setArguments requires.
            PlatformZhifuYoukeDialog dialog = new PlatformZhifuYoukeDialog(context, content);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmLogin(mmGoClick);
            dialog.setmRegisterClick(mmRegisterClick);
            return dialog;
        }

        /**
         * create and show PlatformZhifuYoukeDialog
         *
         * @param fm
         * @return PlatformZhifuYoukeDialog
         */
        public PlatformZhifuYoukeDialog show(Context context, String content, FragmentManager fm) {
            // Without a FragmentManager nothing is created; the error is logged and null returned,
            // so callers have to check the result.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformZhifuYoukeDialog dialog = create(context, content);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            // show commits a fragment transaction under TAG, so onCreate, onCreateView and onStart
            // run later, not inside this call.
            dialog.show(fm, TAG);
            return dialog;
        }
    }
}
