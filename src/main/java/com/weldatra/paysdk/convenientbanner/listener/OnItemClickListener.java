/*
 * Callback interface that hands a listener the position of a clicked item.
 */
package com.weldatra.paysdk.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
