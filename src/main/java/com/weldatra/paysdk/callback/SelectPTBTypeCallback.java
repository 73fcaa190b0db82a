/*
 * Callback given the clicked view and an isGameType flag.
 */
package com.weldatra.paysdk.callback;

import android.view.View;

public interface SelectPTBTypeCallback {
    void selectPTBPayType(View view, boolean isGameType);
}
