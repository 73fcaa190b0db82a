/*
 * Gives callers the splash layout resource id.
 */
package com.game.platform;

import com.king.qiangwan.R;

public class PlatformConfig {

    public static int getLayoutSplash(){
        return R.layout.splash;
    }
}
