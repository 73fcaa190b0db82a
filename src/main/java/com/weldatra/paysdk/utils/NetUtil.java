/*
 * Checks the active network through ConnectivityManager. A missing manager or no active network
 * counts as offline, shows a toast and answers false. Because of the toast, call it on a thread
 * with a Looper, such as the main thread.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /** True when a network is connected; otherwise tells the user and answers false. */
    public static boolean showNetMsg(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtil.showToast(context, "网络异常，请检查网络");
        return false;
    }
}
