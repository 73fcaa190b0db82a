/*
 * Gift list adapter. Each row shows the gift's name and remaining count, and its button label
 * depends on novice. The row and the button share one listener, which stores the gift id in
 * config.a and opens McGiftsDetailActivity with the gift's fields as extras.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.activity.McGiftsDetailActivity;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.entity.GiftItem;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.List;

/** The gift list; a row (or its button) opens McGiftsDetailActivity for that gift. */
public class c extends ArrayAdapter<GiftItem> {
    public c(Context context, List<GiftItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = getContext();
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(MCHInflaterUtils.getLayout(context, "mch_item_gift"), parent, false);
        final GiftItem item = getItem(position);
        ((TextView) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_name"))).setText(item.name);
        ((TextView) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_text"))).setText("剩余:" + item.left);
        Button button = (Button) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_button"));
        // Example: novice "-1" gives 领取, and any other value, null included, gives 复制. Either way
        // the button only opens the detail screen.
        button.setText("-1".equals(item.novice) ? "领取" : "复制");
        // One listener for both the row and the button, so the two tap targets behave the same.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes into the config.a singleton rather than the Intent. Each click
                // overwrites the previous one.
                a.A().setGiftId(item.id);
                // context is the adapter's own. Starting an activity from a non-Activity context
                // without FLAG_ACTIVITY_NEW_TASK throws on Android.
                Intent intent = new Intent(context, McGiftsDetailActivity.class);
                intent.putExtra("giftbag_name", item.name);
                intent.putExtra("giftsleft", item.left);
                // The keys are spelled "desribe" and "giftsleft" here, and readers must use
                // exactly these strings.
                intent.putExtra("desribe", item.desc);
                intent.putExtra("digest", item.digest);
                intent.putExtra("start", item.start);
                intent.putExtra("end", item.end);
                intent.putExtra("novice", item.novice);
                context.startActivity(intent);
            }
        };
        row.setOnClickListener(open);
        button.setOnClickListener(open);
        return row;
    }
}
