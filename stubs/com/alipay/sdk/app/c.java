// Stand-in for the Alipay SDK's second auth-page download listener (obfuscated name c): same as b.
package com.alipay.sdk.app;

class c extends b {

    c(H5AuthActivity activity) {
        super(activity);
    }
}
