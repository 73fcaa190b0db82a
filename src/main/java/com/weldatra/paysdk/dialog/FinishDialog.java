/*
 * Alert dialog showing one message with a single button that closes the dialog and then reports
 * back through a CheckCurrentStatusCallback. The callback must be set with
 * setCheckCurrentStatusCallback before the dialog is shown, because the click handler calls it
 * without a null check.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.o;
import com.weldatra.paysdk.p;

public class FinishDialog extends AlertDialog {
    private String message;
    private CheckCurrentStatusCallback statusCallback;

    public FinishDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(p.a);
        TextView cancel_tv = (TextView) findViewById(o.a);
        TextView message_tv = (TextView) findViewById(o.c);
        // An empty or null message falls back to a fixed text, so the dialog never shows a blank
        // body.
        message_tv.setText(TextUtils.isEmpty(message) ? "内部维护" : message);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first and then the callback runs, so the callback sees
                // the dialog already gone.
                cancel();
                statusCallback.checkCurrentStatusCallback();
            }
        });
    }

    public void setCheckCurrentStatusCallback(CheckCurrentStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }
}
