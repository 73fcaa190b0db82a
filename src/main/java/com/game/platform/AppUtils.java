/*
 * Reads and writes clipboard text through the activity kept by PlatformQiangwan, so initPlatform
 * or setCurrentActivity must have run first.
 */
package com.game.platform;

import android.content.Context;
import android.text.ClipboardManager;

public class AppUtils {
    public static String getClipText() {
        ClipboardManager cmb = (ClipboardManager) PlatformQiangwan.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // A null clip is returned as an empty string, never null.
        CharSequence text = cmb.getText();
        return text == null ? "" : text.toString();
    }

    public static void setClipText(final String content) {
        // Writes are posted to the UI thread and errors only logged; reads run on the caller's
        // thread.
        PlatformQiangwan.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    ClipboardManager cmb = (ClipboardManager) PlatformQiangwan.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(content);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
