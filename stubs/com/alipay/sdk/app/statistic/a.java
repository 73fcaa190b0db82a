// Stand-in for the Alipay SDK's statistics reporter (obfuscated name statistic.a): only logs.
package com.alipay.sdk.app.statistic;

import android.util.Log;

public class a {

    public static void a(String type, String name, String value) {
        Log.i("AlipayStat", type + " " + name + " " + value);
    }
}
