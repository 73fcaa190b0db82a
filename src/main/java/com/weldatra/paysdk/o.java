/*
 * Copies the dialog view ids out of R.id into static fields, which are not final and hold whatever
 * was read when the class loaded.
 */
package com.weldatra.paysdk;

import com.king.qiangwan.R;

/** View ids of the SDK's small dialogs (FinishDialog, SignDialog, SexselecDialog). */
public class o {
    public static int a = R.id.mch_finish_cancel;
    public static int b = R.id.mch_sign_input;
    public static int c = R.id.mch_finish_message;
    public static int d = R.id.mch_dialog_cancel;
    public static int e = R.id.mch_sign_confirm;
    public static int f = R.id.mch_sex_female;
    public static int g = R.id.mch_sex_male;
}
