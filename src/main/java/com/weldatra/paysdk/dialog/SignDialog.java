/*
 * Shows a plain Dialog with a text field and cancel and confirm buttons, using a layout resource
 * chosen at construction. onCreate sets the layout, then init clears the window background and
 * finds the views, and setListener wires them, an order needed because the views exist only after
 * setContentView. Confirm passes the field's text to the listener from
 * setOnEditTextChangedListener and leaves the dialog open; cancel dismisses it.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.o;
import com.weldatra.paysdk.p;

public class SignDialog extends Dialog {
    Context context;
    private TextView tvCancel, tvConfirm;
    private EditText editText;
    /**
     * Called only when confirm is tapped, not on each edit, so it has to be set before that tap.
     */
    private OnEditTextChangedListener mOnEditTextChangedListener;

    public void setOnEditTextChangedListener(OnEditTextChangedListener listener) {
        mOnEditTextChangedListener = listener;
    }

    public interface OnEditTextChangedListener {
        void onChange(String desc);
    }

    public SignDialog(Context context) {
        super(context);
        this.context = context;
        this.layoutRes = p.b;
    }

    /**
     * The one-argument constructor sets the SDK's own sign layout; the others take the caller's.
     */
    int layoutRes;

    public SignDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public SignDialog(Context context, int theme, int resLayout) {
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
        // Failures in the divider lookup are swallowed so the dialog still opens.
        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
        }

        // The layout set in onCreate has to contain views with these three ids for setListener to
        // work.
        tvCancel = (TextView) findViewById(o.d);
        tvConfirm = (TextView) findViewById(o.e);
        editText = (EditText) findViewById(o.b);

    }

    private void setListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at tap time and passed as is, without trimming, so an empty
                // field gives an empty string.
                mOnEditTextChangedListener.onChange(editText.getText().toString());
            }
        });
    }
}
