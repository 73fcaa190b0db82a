/*
 * Turns the body held in a RequestParams into JSON and posts it to the given URL through
 * PlatformRequest.postUrl. It reports back only through message codes sent to the handler fixed in
 * the constructor, and that handler is its only state.
 */
package com.weldatra.paysdk.http.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.bean.c;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.PlatformRequest;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Posts the JD order body: 86 with a Bundle holding "info" (the JD form, bean.c), then 84 with the
 * JD pay page's URL; 88 with a message on failure.
 */
public class l {
    private final Handler handler;

    public l(Handler handler) {
        this.handler = handler;
    }

    public void a(String url, RequestParams params) {
        JSONObject body;
        try {
            // The params' entity is read as text and must parse as a JSON object; if reading or
            // parsing fails, 88 is sent and nothing is posted.
            body = new JSONObject(EntityUtils.toString(params.getEntity()));
        } catch (IOException | JSONException e) {
            PlatformRequest.send(handler, 88, "下单失败");
            return;
        }
        PlatformRequest.postUrl(url, body, handler, 88, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                Bundle data = new Bundle();
                data.putSerializable("info", new c(reply.getJSONObject("info")));
                // 86 goes out before the order number is stored and before 84, so the handler
                // already holds the form when the page URL arrives. Each get call throws on a
                // missing key and leaves the later steps undone: without "url", for example, 86
                // has been sent but 84 never is.
                Message info = handler.obtainMessage(86);
                info.setData(data);
                handler.sendMessage(info);
                a.A().ai(reply.getString("order_number"));
                PlatformRequest.send(handler, 84, reply.getString("url"));
            }
        });
    }
}
