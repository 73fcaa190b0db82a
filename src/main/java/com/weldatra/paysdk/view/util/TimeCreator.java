/*
 * Owns a single TimeChange and returns that same instance on every call.
 */
package com.weldatra.paysdk.view.util;

public class TimeCreator {
    private final TimeChange timeChange = new TimeChange();

    public TimeChange getTimeChange() {
        return timeChange;
    }
}
