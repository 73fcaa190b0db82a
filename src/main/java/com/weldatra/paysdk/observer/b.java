/*
 * Each countdown value arrives as decimal text on the main thread.
 */
package com.weldatra.paysdk.observer;

/** Observer of the countdown in view.util.TimeChange. */
public interface b {
    void updateSeconds(String seconds);
}
