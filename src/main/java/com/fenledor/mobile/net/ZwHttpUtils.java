/*
 * Sends form-encoded POST requests to the configured base URL on a new thread and parses the JSON
 * reply with Gson into the given class. params builds the ordered field map. post adds the game
 * identifiers, writes the body, and posts either onSuccess or onFailed back to the main thread, so
 * callbacks can touch views directly.
 */
package com.fenledor.mobile.net;

import android.os.Handler;
import android.os.Looper;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class ZwHttpUtils {

    /**
     * Pairs the arguments as key then value, in order, and drops an odd trailing key; for example
     * ("a","1","b") gives {a=1}. The LinkedHashMap keeps insertion order, so the body lists the
     * fields in the order they were passed.
     */
    public static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    public static <T> void post(final String path, final Map<String, String> params, final Class<T> clazz,
                                final ZwHttpCallback<T> callback) {
        // Changes the caller's map: these three fields are added and overwrite any same keys the
        // caller supplied.
        params.put("game_id", ZwBaseInfo.gGame_id);
        params.put("game_pkg", ZwBaseInfo.gGame_pkg);
        params.put("partner_id", ZwBaseInfo.gPartner_id);
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // UI thread whichever thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append("&");
                        }
                        // Only values are URL-encoded, and a null value is sent as empty; keys go
                        // out as given. For example {phone=1 2, type=x} becomes phone=1+2&type=x.
                        body.append(entry.getKey()).append("=")
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(ZwBaseInfo.gBaseUrl + path).openConnection();
                    connection.setRequestMethod("POST");
                    // Connecting and reading each give up after 10 seconds, and the resulting
                    // exception is reported through onFailed.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter makes next() return the whole stream as one token. An empty
                    // body makes next() throw, which also ends in onFailed.
                    Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    // Gson fills fields by name, so the reply's keys must match the bean field
                    // names, such as access_token.
                    final T data = new Gson().fromJson(in.next(), clazz);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e.getMessage() == null ? e.toString() : e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
