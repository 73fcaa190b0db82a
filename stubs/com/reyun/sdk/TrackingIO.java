// Stand-in for the ReYun tracking SDK (analytics): it only logs its calls.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class TrackingIO {

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i("TrackingIO", "init " + appKey + " " + channelId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currency, float amount) {
        Log.i("TrackingIO", "paymentStart " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }
}
