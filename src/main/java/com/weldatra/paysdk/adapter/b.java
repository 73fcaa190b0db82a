/*
 * ArrayAdapter over BoxItem rows. Each row uses the mch_item_gift layout shared with adapter c,
 * shows the item's name and code, and its button copies the code to the clipboard.
 */
package com.weldatra.paysdk.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.entity.BoxItem;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.List;

/** The user's claimed gift codes, each with a copy button. */
public class b extends ArrayAdapter<BoxItem> {
    public b(Context context, List<BoxItem> items) {
        // Passes resource id 0, because getView inflates its own rows and the default layout is
        // never used.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = getContext();
        // A recycled row is reused as it is. Every text and the click listener are set again
        // below, so no values from its earlier item remain.
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(MCHInflaterUtils.getLayout(context, "mch_item_gift"), parent, false);
        // item is final, so the listener captures this position's item; a recycled row gets a new
        // listener bound to its new item.
        final BoxItem item = getItem(position);
        ((TextView) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_name"))).setText(item.name);
        ((TextView) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_text"))).setText(item.code);
        Button button = (Button) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_button"));
        // Set on every bind, because adapter c writes a different label into the same button of
        // this shared layout.
        button.setText("复制");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "code" is only the clip's label; the copied text is item.code.
                cm.setPrimaryClip(ClipData.newPlainText("code", item.code));
                ToastUtil.showToast(context, "复制成功");
            }
        });
        return row;
    }
}
