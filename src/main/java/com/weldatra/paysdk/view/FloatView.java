/*
 * Keeps one floating ImageView in a static field and attaches it to an activity's content
 * FrameLayout. show() does nothing more for the same activity and moves the button when called
 * with another one. A tap opens a list dialog, and open() maps the chosen index to a screen, a
 * dialog or an account switch, so ITEMS and the switch cases must stay in the same order.
 */
package com.weldatra.paysdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.activity.MCGiftsCenterActivity;
import com.weldatra.paysdk.activity.ShiMingActivity;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.dialog.ToZsDialog;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

/** The floating button on the game activity; a tap lists the SDK's own screens. */
public class FloatView {
    private static final String[] ITEMS = {"礼包中心", "客服中心", "实名认证", "助手", "切换账号"};
    /**
     * Holds its activity as context until remove() runs or show() is called for another activity.
     */
    private static ImageView button;

    public static void show(final Activity activity) {
        // getContext() is the activity the button was built with, so a second show() on the same
        // activity adds nothing.
        if (button != null && button.getContext() == activity) {
            return;
        }
        // Detaches any button left on an earlier activity before a new one is made.
        remove();
        float dp = activity.getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2.0 the button is 96 x 96 px, with 16 px margins from the
        // top and start edges.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (48 * dp), (int) (48 * dp),
                Gravity.TOP | Gravity.START);
        lp.setMargins((int) (8 * dp), (int) (8 * dp), 0, 0);
        button = new ImageView(activity);
        button.setImageResource(MCHInflaterUtils.getDrawable(activity, "mch_float_button"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setItems(ITEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(activity, which);
                    }
                }).show();
            }
        });
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(button, lp);
    }

    public static void remove() {
        if (button != null) {
            if (button.getParent() != null) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            // Clearing the field lets the next show() build a new button, even for the same
            // activity.
            button = null;
        }
    }

    private static void open(Activity activity, int which) {
        switch (which) {
            case 0:
                activity.startActivity(new Intent(activity, MCGiftsCenterActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, HfiveWebActivity.class).putExtra("html", a.A().url("front/service")));
                break;
            case 2:
                activity.startActivity(new Intent(activity, ShiMingActivity.class).putExtra("html", a.A().url("front/renzhen")));
                break;
            case 3:
                new ToZsDialog(activity).show(activity.getFragmentManager(), "ToZsDialog");
                break;
            // Index 4 and any other index fall through to here.
            default:
                MCApiFactory.getMCApi().switchAccount(activity);
        }
    }
}
