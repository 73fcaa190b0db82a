/*
 * Every request class here goes through post or postUrl. The caller's body gets the shared channel
 * fields added, a new thread sends the HTTP POST and parses the reply as JSON, and the result
 * comes back in one of two ways: through the caller's Reply, still on that worker thread, or as
 * one Message to the caller's Handler. Requests are independent; they share only the values read
 * when each call is made.
 */
package com.weldatra.paysdk.http;

import android.os.Handler;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a plain JSON body, with the channel info and the session's token, to the platform server
 * on a worker thread. A reply whose "status" is 1 goes to the Reply; any other reply sends the
 * handler failWhat with the server's "msg", and a network error sends it NETWORK_ERROR.
 */
public final class PlatformRequest {
    /**
     * x compares failure text with this exact string to tell a network failure from a server
     * refusal.
     */
    public static final String NETWORK_ERROR = "网络异常，请稍后再试";

    /**
     * Runs on the worker thread; a JSONException it throws is caught and reported as NETWORK_ERROR
     * under failWhat.
     */
    public interface Reply {
        void onSuccess(JSONObject reply) throws JSONException;
    }

    public static void post(String path, JSONObject body, Handler handler, int failWhat, Reply reply) {
        postUrl(a.A().url(path), body, handler, failWhat, reply);
    }

    public static void postUrl(final String url, final JSONObject body, final Handler handler, final int failWhat,
                               final Reply reply) {
        // The session is read now, on the caller's thread: a logout right after the post does not change it.
        a config = a.A();
        // The fields go into the caller's own JSONObject and overwrite any keys of the same name
        // already there.
        try {
            body.put("game_id", config.getGameId())
                    .put("game_appid", config.getGameAppId())
                    .put("game_name", config.getGameName())
                    .put("promote_id", config.getPromoteId())
                    .put("promote_account", config.getPromoteAccount())
                    .put("sdk_version", config.getVersion())
                    .put("game_type", config.getGameType())
                    .put("token", g.a().f());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Each call starts its own thread, so replies to several requests can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fail;
                try {
                    JSONObject answer = request(url, body);
                    // optInt gives 0 for a missing or non-numeric status, and that counts as
                    // failure.
                    if (answer.optInt("status") == 1) {
                        reply.onSuccess(answer);
                        return;
                    }
                    fail = answer.optString("msg", "请求失败");
                } catch (IOException | JSONException e) {
                    fail = NETWORK_ERROR;
                }
                send(handler, failWhat, fail);
            }
        }).start();
    }

    /** Sends what with obj to the handler; nothing when there is no handler. */
    public static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    private static JSONObject request(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 seconds to connect and 15 seconds to read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // For status 400 and above the error stream is read, so a JSON error body from the
            // server still reaches the status check.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                // An empty or null stream gives "", which JSONObject rejects, so the request ends
                // as NETWORK_ERROR.
                return new JSONObject(text.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
