/*
 * The game's login callback; LoginFlow reports every login outcome through onFinish.
 */
package com.weldatra.paysdk;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
