/*
 * Singleton the game calls. It forwards channel info to config.a, starts a LoginFlow, stores the
 * order in MCApiFactory$a before opening ChoosePayActivity, and links the account switch to the
 * game's DoRelogin.
 */
package com.weldatra.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.bean.PayParams;
import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.view.FloatView;

/** The SDK's entry points for the game. */
public class MCApiFactory {
    private static MCApiFactory mcApi;
    /**
     * Set by outToLogin. While it is null, switchAccount only logs out.
     */
    private DoRelogin relogin;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized MCApiFactory getMCApi() {
        if (mcApi == null) {
            mcApi = new MCApiFactory();
        }
        return mcApi;
    }

    public void setChannelInfo(String version, String gameAppId, String gameId, String gameName,
                               String promoteId, String promoteAccount, String gameType, Context context) {
        // Must run before any server address is built. Until then config.a's base URL is empty,
        // and url(path) returns the bare path.
        a.A().setChannelInfo(version, gameAppId, gameId, gameName, promoteId, promoteAccount, gameType, context);
    }

    public String getPromote_account() {
        return a.A().getPromoteAccount();
    }

    /**
     * Each call builds a new LoginFlow, so the observer and the toLogin state belong to that call
     * only.
     */
    public void startlogin(Activity activity, IGPUserObsv observer) {
        new LoginFlow(activity, observer).start();
    }

    /** Ends the session: the token is cleared. */
    public void logout(Activity activity) {
        // Only the token is cleared. The user id, account and saved preferences stay, so g.f() and
        // later results see an empty token.
        g.a().a.setToken("");
    }

    /** Keeps the order and the game's callback, then opens the pay screen. */
    public void pay(Activity activity, Object extra, OrderInfo orderInfo, payCallback callback) {
        // The pay screen's Intent carries no extras, so the order travels through the static
        // holder. It replaces any earlier order.
        MCApiFactory$a.a(new PayParams(orderInfo, callback));
        activity.startActivity(new Intent(activity, ChoosePayActivity.class));
    }

    public void outToLogin(DoRelogin relogin) {
        this.relogin = relogin;
    }

    /** The floating view's account switch: logs out, then hands over to the game. */
    public void switchAccount(Activity activity) {
        logout(activity);
        if (relogin != null) {
            relogin.relogin();
        }
    }

    public void startFloating(Activity activity) {
        FloatView.show(activity);
    }

    public void stopFloating(Context context) {
        FloatView.remove();
    }
}
