/*
 * Resolves a resource id from its name by passing a resource type ("layout", "id" or "drawable")
 * and the name to DialogUtil.getIdByName, returning its result unchanged.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import com.weldatra.paysdk.dialog.DialogUtil;

public class MCHInflaterUtils {
    public static int getLayout(Context context, String name) {
        return DialogUtil.getIdByName(context, "layout", name);
    }

    public static int getControl(Context context, String name) {
        return DialogUtil.getIdByName(context, "id", name);
    }

    public static int getDrawable(Context context, String name) {
        return DialogUtil.getIdByName(context, "drawable", name);
    }
}
