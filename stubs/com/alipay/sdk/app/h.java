// Stand-in for the Alipay SDK's auth-page result runnable (obfuscated name h): ends the page.
package com.alipay.sdk.app;

class h implements Runnable {

    private final H5AuthActivity activity;

    h(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
