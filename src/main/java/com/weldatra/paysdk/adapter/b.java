package com.weldatra.paysdk.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.entity.BoxItem;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.List;

/** The user's claimed gift codes, each with a copy button. */
public class b extends BaseAdapter {
    private final Context context;
    private final List<BoxItem> items;

    public b(Context context, List<BoxItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(MCHInflaterUtils.getLayout(context, "mch_item_gift"), parent, false);
        final BoxItem item = items.get(position);
        ((TextView) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_name"))).setText(item.name);
        ((TextView) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_text"))).setText(item.code);
        Button button = (Button) row.findViewById(MCHInflaterUtils.getControl(context, "mch_item_button"));
        button.setText("复制");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("code", item.code));
                ToastUtil.showToast(context, "复制成功");
            }
        });
        return row;
    }
}
