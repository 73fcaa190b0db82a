/*
 * Posts an empty body to gift/list and turns the reply's list array into GiftItem objects, one per
 * entry, in array order.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.entity.GiftItem;
import com.weldatra.paysdk.entity.GiftsInfo;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The game's gifts: sends 97 with GiftsInfo, or the literal "0" when there are none; 98 fails. */
public class j {
    public void post(final Handler handler) {
        PlatformRequest.post("gift/list", new JSONObject(), handler, 98, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // A reply without a list array throws and reaches the handler as 98 with
                // NETWORK_ERROR.
                JSONArray list = reply.getJSONArray("list");
                if (list.length() == 0) {
                    PlatformRequest.send(handler, 97, "0"); // compared with == by the gift center
                    return;
                }
                GiftsInfo info = new GiftsInfo();
                for (int i = 0; i < list.length(); i++) {
                    // Every key is read with a strict getter, so one entry missing a key, or a
                    // left that is not an integer, fails the whole list in the same way.
                    JSONObject o = list.getJSONObject(i);
                    GiftItem item = new GiftItem();
                    item.id = o.getString("id");
                    item.name = o.getString("name");
                    item.left = o.getInt("left");
                    item.desc = o.getString("desc");
                    item.digest = o.getString("digest");
                    item.start = o.getString("start");
                    item.end = o.getString("end");
                    item.novice = o.getString("novice");
                    info.getData().add(item);
                }
                // The handler gets a GiftsInfo only when at least one gift exists and the String
                // otherwise, so it has to check the type.
                PlatformRequest.send(handler, 97, info);
            }
        });
    }
}
