/*
 * Shows a plain Dialog offering male, female and cancel choices, using a layout resource chosen at
 * construction. onCreate sets that layout first, because init finds the three text views in it,
 * and setListener then wires them. Male and female clicks call the listener from
 * setOnTextClickListener and show a short toast but leave the dialog open; only cancel dismisses
 * it.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.o;
import com.weldatra.paysdk.p;

public class SexselecDialog extends Dialog {
    Context context;
    private TextView tvCancel, tvMale, tvFemale;
    /**
     * Has to be set before the user taps male or female, since those click handlers call it
     * directly.
     */
    private OnTextClickdListener mOnTextClickListener;

    public void setOnTextClickListener(OnTextClickdListener listener) {
        mOnTextClickListener = listener;
    }

    /**
     * Callbacks for the two choices; the dialog stays open after either one.
     */
    public interface OnTextClickdListener {
        void onMaleClick();

        void onFemaleClick();
    }

    public SexselecDialog(Context context) {
        super(context);
        this.context = context;
        this.layoutRes = p.c;
    }

    /**
     * The one-argument constructor sets the SDK's own sex-select layout; the others take the
     * caller's.
     */
    int layoutRes;

    public SexselecDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public SexselecDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        init();
        setListener();

    }

    private void init() {
        //去掉Dialog标题下方的分割线
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Any failure while finding or recoloring the divider, such as no view with that id, is
        // swallowed so the dialog still opens.
        try {
            // A fully qualified name with null type and package resolves the framework's
            // titleDivider id; getIdentifier returns 0 when no such resource exists.
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
        }

        // The layout set in onCreate has to contain views with these ids for setListener to attach
        // its handlers.
        tvCancel = (TextView) findViewById(o.d);

       tvMale=(TextView)findViewById(o.g);
       tvFemale=(TextView)findViewById(o.f);

    }

    private void setListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mOnTextClickListener.onMaleClick();
                Toast.makeText(context, "男", Toast.LENGTH_SHORT).show();
            }
        });
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTextClickListener.onFemaleClick();
                Toast.makeText(context, "女", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
