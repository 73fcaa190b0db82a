/*
 * Asks PackageManager for the package's info with no flags. Only NameNotFoundException is read as
 * "not installed", and the returned info is discarded.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PaykeyUtil {
    /** Whether the package is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
