/*
 * Shows a notice dialog whose body is a WebView loading the URL given to the constructor, with one
 * button that runs the caller's back listener. The nested Builder stores the back and key
 * listeners, then builds the dialog with a Context and URL passed to each show call. Showing goes
 * through an override that commits with state loss allowed. The dialog is not cancelable, and an
 * instance recreated by the system closes itself because it lacks its Context.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

public class PlatformGongGaoDialog extends DialogFragment {
    private static final String TAG = "PlatformGongGaoDialog";

    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener mBackClick;
    private Context con;
    TextView gongGao;
    /**
     * Holds the URL the WebView loads; only the two-argument constructor sets it.
     */
    String content;
    String key;


    public PlatformGongGaoDialog() {
    }

    public PlatformGongGaoDialog(Context con , String content) {
        this.con = con;
        this.content = content;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = null;
        if(con != null){
            containerView = inflater.inflate(
                    DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_login_gonggao"),
                    container,
                    false
            );
            gongGao = (TextView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_text_gonggao"));
            Button btn = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_bt_gonggao"));
            WebView mwv = (WebView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_wb_gonggao"));
            // JavaScript is enabled, and wide viewport with overview mode fits the page to the
            // WebView's width. Pinch zoom is allowed with the on-screen zoom controls hidden, and
            // UTF-8 is the default text encoding.
            mwv.getSettings().setJavaScriptEnabled(true);
            mwv.getSettings().setUseWideViewPort(true);
            mwv.getSettings().setLoadWithOverviewMode(true);
            mwv.getSettings().setSupportZoom(true);
            mwv.getSettings().setBuiltInZoomControls(true);
            mwv.getSettings().setDisplayZoomControls(false);
            mwv.getSettings().setDefaultTextEncodingName("UTF-8");

            // The string is passed to loadUrl, so it must be a URL rather than HTML text.
            mwv.loadUrl(content);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, and the dialog does not dismiss itself here, so
                    // this listener must be set and is the only thing that closes the dialog.
                    mBackClick.onClick(v);
                }
            });

            // Back presses and touches outside do not close the dialog.
            setCancelable(false);
        }
        return containerView;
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
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }


    public View.OnClickListener getmBackClick() {
        return mBackClick;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    public DialogInterface.OnKeyListener getmDialogKeyListener() {
        return mDialogKeyListener;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        // Width is half the screen width in landscape or square and 80% in portrait: a 1080x1920
        // screen gives 864 pixels. Height wraps the content.
        float scale = width >= height ? 0.5f : 0.8f;

        window.getAttributes().width = (int) (point.x * scale);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * The private flags are declared on DialogFragment itself, and getDeclaredField does not
     * search superclasses, so the lookup must use this class rather than the subclass.
     */
    private static final Class<DialogFragment> clz = DialogFragment.class;
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field field = clz.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field field = clz.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);

        ft.commitAllowingStateLoss();
    }

    /**
     * Keeps only the back and key listeners; the Context and URL are supplied on each show call.
     */
    public static class Builder {
        private Bundle mmBundle;
        private DialogInterface.OnKeyListener mmDialogKeyListener;

        private View.OnClickListener mmBackdClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener keyListener) {
            mmDialogKeyListener = keyListener;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener mBackClick) {
            this.mmBackdClick = mBackClick;
            return this;
        }

        /**
         * The Context and URL go through the constructor rather than the Bundle, so a recreated
         * instance lacks both and dismisses itself in onCreate.
         */
        private PlatformGongGaoDialog create(Context context ,String url) {
            // create dialog
            PlatformGongGaoDialog dialog = new PlatformGongGaoDialog(context,url);
            dialog.setArguments(mmBundle);
            // set params
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmBackClick(mmBackdClick);

            return dialog;
        }

        /**
         * Logs and returns null when fm is null; otherwise it returns the new dialog after adding
         * it under TAG through showAllowingStateLoss.
         */
        public PlatformGongGaoDialog show(Context context,String url,FragmentManager fm) {
            PlatformGongGaoDialog dlg = null;

            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
            } else {
                dlg = create(context,url);

                MCLog.d(TAG, "show SelectPTBTypeDialog.");
                dlg.showAllowingStateLoss(fm, TAG);
            }

            return dlg;
        }
    }
}
