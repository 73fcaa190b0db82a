/*
 * Shows a frameless two-button prompt that cannot be cancelled: one button dismisses it and opens
 * ZhushouWebActivity, the other only dismisses it. onCreate resolves the context and sets the
 * style, falling back to the host activity when the fragment was recreated without one.
 * onCreateView inflates a layout looked up by name and wires both buttons, and onStart sizes and
 * centers the window.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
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

import com.weldatra.paysdk.activity.ZhushouWebActivity;
import com.weldatra.paysdk.config.a;

@SuppressWarnings("all")
public class ToZsDialog extends DialogFragment {
    Button tozs, back;
    String zsurl;
    /**
     * Used for resource lookups by name and as the context that starts ZhushouWebActivity.
     */
    private Context con;

    public ToZsDialog() {
    }

    @SuppressLint("ValidFragment")
    public ToZsDialog(Context con) {
        this.con = con;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system through the no-argument constructor: the host activity is the context.
        if (this.con == null) {
            this.con = getActivity();
        }
        // The style id is resolved by name through DialogUtil, as are the layout and button ids
        // below.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(this.con, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog; each of the two buttons
        // dismisses it.
        this.setCancelable(false);
        // con is null only when neither the constructor nor a host activity gave one; then no view
        // is created.
        if (this.con == null) {
            return null;
        }
        View containerView = inflater.inflate(DialogUtil.getIdByName(this.con, "layout", "dialog_zs_1"), container, false);

        tozs = (Button) containerView.findViewById(DialogUtil.getIdByName(this.con, "id", "bt_zs1"));
        tozs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested first; the activity is then started from con, which is
                // either the constructor's context or the host activity.
                dismissAllowingStateLoss();
                Intent it = new Intent(con, ZhushouWebActivity.class);
                // The started activity receives the value of a.A().w() under the key "html".
                it.putExtra("html", a.A().w());
                con.startActivity(it);

            }
        });

        back = (Button) containerView.findViewById(DialogUtil.getIdByName(this.con, "id", "back_zs1"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return containerView;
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
        // Landscape or square screens get 40% of the display width and portrait screens 70%. For
        // example, a 1920x1080 landscape display gives (int)(1920 * 0.4) = 768 px wide, with the
        // height wrapping the content.
        if (screenWidth >= screenHeight) {
            sizeValue = 0.4f;
        } else {
            sizeValue = 0.7f;
        }
        window.getAttributes().width = (int) (windowSize.x * sizeValue);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The attributes are set before super.onStart(), which shows the dialog, so the first
        // layout uses this size.
        super.onStart();
    }
}
