// The game's own activity, the app's launcher: shows the splash and starts the platform (initPlatform),
// then hands it the activity's resume, pause and destroy.
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.game.platform.PlatformConfig;
import com.game.platform.PlatformQiangwan;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash is set as the content before the platform starts, so it is already on screen.
        setContentView(PlatformConfig.getLayoutSplash());
        new Cocos2dxGLSurfaceView(this);
        PlatformQiangwan.initPlatform(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook calls the framework first and then forwards to PlatformQiangwan, so
        // the platform sees resume, pause and destroy in the activity's own order.
        PlatformQiangwan.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformQiangwan.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformQiangwan.onDestroy();
    }
}
