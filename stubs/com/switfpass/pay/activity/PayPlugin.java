// Stand-in for the SwiftPass payment SDK's entry point (billing): it never pays.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.i("PayPlugin", "unifiedAppPay " + msg + ": unpaid");
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
