// Stand-in for the SwiftPass payment SDK's constants (billing).
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
