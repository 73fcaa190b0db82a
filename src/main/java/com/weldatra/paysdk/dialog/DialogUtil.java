/*
 * Looks resources up by name in the context's own package. getIdentifier returns 0 when no such
 * resource exists, so callers get 0 rather than an exception.
 */
package com.weldatra.paysdk.dialog;

import android.content.Context;

public class DialogUtil {
    /** The id of the app resource of that type ("layout", "id", "style", "drawable", "string") and name. */
    public static int getIdByName(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
