/*
 * Application subclass that, when the process starts, sets the shared pay SDK handle App.mcApi
 * with fixed channel details and starts tracking with that handle's promote account.
 */
package com.game.platform;

import android.app.Application;

import com.weldatra.paysdk.MCApiFactory;
import com.reyun.sdk.TrackingIO;

public class App extends Application {

    private static App app;

    public static App getInstance(){
        if (app == null){
            app = new App();
        }
        return app;
    }

    /**
     * Assigned in onCreate; every use in PlatformQiangwan assumes this has already run.
     */
    public static MCApiFactory mcApi;
    @Override
    public void onCreate() {
        super.onCreate();
        mcApi = MCApiFactory.getMCApi();
        mcApi.setChannelInfo("1.0.0","YOUR_GAME_APP_ID","469","芝麻官升职记","2650","QW0466","0",this);
        String trackingIoKey = "YOUR_TRACKINGIO_APP_KEY";
        TrackingIO.initWithKeyAndChannelId(getApplicationContext(), trackingIoKey, mcApi.getPromote_account());
    }
}
