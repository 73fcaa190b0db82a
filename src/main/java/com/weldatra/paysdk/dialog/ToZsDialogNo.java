/*
 * Shows a frameless one-button dialog that cannot be cancelled; its only button dismisses it.
 * onCreate takes the host activity as the context when the fragment was recreated, and sets a
 * style resolved by name. onCreateView inflates its own layout and wires the button, and onStart
 * gives the window a share of the display width based on orientation.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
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

@SuppressWarnings("all")
public class ToZsDialogNo extends DialogFragment {
    Button  back;
    String zsurl;
    /**
     * Used only for resource lookups by name; it comes from the constructor or, failing that, the
     * host activity.
     */
    private Context con;

    public ToZsDialogNo() {
    }

    @SuppressLint("ValidFragment")
    public ToZsDialogNo(Context con) {
        this.con = con;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system through the no-argument constructor: the host activity is the context.
        if (this.con == null) {
            this.con = getActivity();
        }
        // The style, layout and button ids are all resolved by name through DialogUtil.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(this.con, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, the back button in the layout is the dialog's own way to close.
        this.setCancelable(false);
        // con is null only when neither the constructor nor a host activity gave one, which leaves
        // the dialog without content.
        if (this.con == null) {
            return null;
        }
        View containerView = inflater.inflate(DialogUtil.getIdByName(this.con, "layout", "dialog_zs_a"), container, false);

        back = (Button) containerView.findViewById(DialogUtil.getIdByName(this.con, "id", "back_zs_a"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows state loss, so a tap that comes after the host has saved its state still
                // closes the dialog.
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
        // example, a 720x1280 portrait display gives (int)(720 * 0.7) = 503 px, after truncation
        // of 503.99.
        if (screenWidth >= screenHeight) {
            sizeValue = 0.4f;
        } else {
            sizeValue = 0.7f;
        }
        window.getAttributes().width = (int) (windowSize.x * sizeValue);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The size and gravity are applied before super.onStart() shows the dialog.
        super.onStart();
    }
}
