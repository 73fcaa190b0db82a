/*
 * Has one abstract method, so a lambda can implement it.
 */
package com.weldatra.paysdk;

/** The game's pay answer: 1 means paid. */
public interface payCallback {
    void callback(int result);
}
