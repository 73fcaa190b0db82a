/*
 * Stores strings in the private preferences file "mch_sdk", which is looked up again on each call.
 * apply() updates memory at once and writes to disk later, so a getString right after setString
 * already sees the new value.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreSharedManager {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mch_sdk", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored text, "" when there is none. */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }
}
