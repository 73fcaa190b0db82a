/*
 * Result screen: it inflates its layout by resource name, fills the product and price labels from
 * the Intent extras, and closes on the close button.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/** Platform-coin payment done: shows the product and price ("price", "productname" extras). */
public class PTBPayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this, "mch_activity_ptb_result"));
        ((TextView) findViewById(MCHInflaterUtils.getControl(this, "mch_result_product")))
                .setText("商品:" + getIntent().getStringExtra("productname"));
        ((TextView) findViewById(MCHInflaterUtils.getControl(this, "mch_result_price")))
                .setText("支付:" + getIntent().getStringExtra("price"));
        // Closing only finishes this activity; no result is set for the caller.
        findViewById(MCHInflaterUtils.getControl(this, "mch_result_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
