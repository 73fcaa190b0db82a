// Stand-in for the Alipay SDK's auth-page timeout (obfuscated name d): ends the page with a network error.
package com.alipay.sdk.app;

class d implements Runnable {

    private final H5AuthActivity activity;

    d(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.b();
        }
        p.a = p.a(q.NETWORK_ERROR.a(), q.NETWORK_ERROR.b(), "");
        activity.finish();
    }
}
