/*
 * Static copies of three R.layout ids, read once when the class loads.
 */
package com.weldatra.paysdk;

import com.king.qiangwan.R;

/** Layouts of the SDK's small dialogs. */
public class p {
    public static int a = R.layout.mch_dialog_finish;
    public static int b = R.layout.mch_dialog_sign;
    public static int c = R.layout.mch_dialog_sexselect;
}
