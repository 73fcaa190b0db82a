package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.o;

public class SignDialog extends Dialog {
    Context context;
    private TextView tvCancel, tvConfirm;
    private EditText editText;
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
    }

    /**
     * The one-argument constructor leaves this 0, and onCreate passes it to setContentView either
     * way.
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
        try {
            // If no title divider exists, the lookup yields null and the exception is swallowed,
            // so this step may silently do nothing.
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
        }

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
                // Passes the raw text, untrimmed and possibly empty, and leaves the dialog open.
                // The listener must be set, as it is called without a null check.
                mOnEditTextChangedListener.onChange(editText.getText().toString());
            }
        });
    }
}
