/*
 * Builds a GET url from the configured host, a path and query parameters. It fetches the url on a
 * new thread and parses a non-empty body with Gson into the callback's clazz. Each request ends in
 * exactly one posted callback, and every failure goes to onError.
 */
package com.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConstants;
import log.Logger;
import response.ResponseCallback;
import source.SourceManager;

// 请求后端 API：数组交给 onListResult，对象交给 onResult，均在主线程回调
public class NetClient {

    public static void request(String path, HashMap params, ResponseCallback cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = -1;
            try {
                // The host is chosen by the AppConstants.route index into hosts, and an index with
                // no entry throws and ends as onError(-1).
                StringBuilder url = new StringBuilder(SourceManager.config.hosts.get(AppConstants.route)).append(path);
                // The first pair follows '?' and later pairs follow '&', with keys and values
                // URL-encoded. HashMap gives no fixed order, so source=itv and id=5 may come out
                // either way round.
                char sep = '?';
                for (Object o : params.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    url.append(sep).append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    sep = '&';
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    code = conn.getResponseCode();
                } else {
                    String body = new String(readBytes(conn.getInputStream()), "UTF-8").trim();
                    // An empty or blank body is not parsed and ends as onError with -1.
                    if (!body.isEmpty()) {
                        Gson gson = new Gson();
                        JsonElement json = JsonParser.parseString(body);
                        if (json.isJsonArray()) {
                            List list = new ArrayList();
                            for (JsonElement item : json.getAsJsonArray()) list.add(gson.fromJson(item, cb.clazz));
                            handler.post(() -> cb.onListResult(list, false));
                        } else {
                            Object value = gson.fromJson(json, cb.clazz);
                            handler.post(() -> cb.onResult(value));
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                Logger.error("NetClient", path + "=> " + e);
            }
            // The value is -1 after a thrown exception or an empty body, and otherwise the HTTP
            // status. The copy is needed because the lambda can only capture an effectively final
            // local.
            int error = code;
            handler.post(() -> cb.onError(error));
        }).start();
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads 8 KB chunks until read reports the end, and the caller is responsible for closing
        // the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
