// Stand-in for the Alipay SDK's PayTask (billing): pay() answers unpaid (user cancel)
// unless a test's own call set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String answer;

    /**
     * The activity is dropped, whereas the SDK's PayTask keeps it to show its payment pages.
     */
    public PayTask(Activity activity) {
    }

    public static void setAnswer(String result) {
        answer = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String given = answer;
        return given != null ? given : p.a();
    }
}
