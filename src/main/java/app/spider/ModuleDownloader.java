/*
 * Fetches a url on a new thread for each call and passes the body bytes to onSuccess. A non-200
 * status becomes an IOException, and that or any other IOException goes to onFailure on the same
 * thread.
 */
package app.spider;

import com.lib.net.NetClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

// 在后台线程下载 Spider 模块，结果交给回调
public class ModuleDownloader {

    public static void download(String url, ModuleDownloadCallback cb) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                cb.onSuccess(NetClient.readBytes(conn.getInputStream()));
            } catch (IOException e) {
                cb.onFailure(e);
            }
        }).start();
    }
}
