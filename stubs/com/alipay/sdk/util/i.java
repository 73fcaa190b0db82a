// Stand-in for the Alipay SDK's utilities (obfuscated name util.i): URL check, user-agent suffix,
// installed-package signature.
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class i {

    public static class a {
        public byte[] a;
    }

    public static boolean b(String url) {
        if (url == null) {
            return false;
        }
        String u = url.toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }

    public static String c(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return " AlipaySDK(" + context.getPackageName() + "/" + version + ")";
    }

    /** The installed package's first signature, or null if it is not installed. */
    public static a a(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            a r = new a();
            r.a = info.signatures[0].toByteArray();
            return r;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** MD5 of the signature bytes as lower-case hex, or null. */
    public static String a(byte[] signature) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(signature)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
