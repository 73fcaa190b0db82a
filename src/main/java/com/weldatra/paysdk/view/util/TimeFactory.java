/*
 * type is never read, so every caller shares one TimeCreator and one countdown.
 */
package com.weldatra.paysdk.view.util;

public class TimeFactory {
    private static final TimeCreator CREATOR = new TimeCreator();

    /** Only type 1 exists. */
    public static TimeCreator creator(int type) {
        return CREATOR;
    }
}
