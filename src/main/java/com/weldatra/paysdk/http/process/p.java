/*
 * Posts an empty body to gift/box and copies each entry's name and code into a BoxItem, keeping
 * the array's order.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.entity.BoxItem;
import com.weldatra.paysdk.entity.MyBoxInfo;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's claimed gift codes: sends 99 with MyBoxInfo; 100 fails. */
public class p {
    public void post(final Handler handler) {
        PlatformRequest.post("gift/box", new JSONObject(), handler, 100, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // Unlike j, an empty list is still sent as an empty MyBoxInfo.
                JSONArray list = reply.getJSONArray("list");
                MyBoxInfo box = new MyBoxInfo();
                for (int i = 0; i < list.length(); i++) {
                    BoxItem item = new BoxItem();
                    // A missing list, name or code throws and reaches the handler as 100 with
                    // NETWORK_ERROR.
                    item.name = list.getJSONObject(i).getString("name");
                    item.code = list.getJSONObject(i).getString("code");
                    box.getList().add(item);
                }
                PlatformRequest.send(handler, 99, box);
            }
        });
    }
}
