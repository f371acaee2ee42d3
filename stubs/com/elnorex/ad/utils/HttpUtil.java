// Stand-in for the private "ad" library's HttpUtil (not available here): a plain HttpURLConnection GET returning the
// body as UTF-8. It goes through the JVM's proxy settings (http.proxyHost/http.proxyPort); non-ASCII characters in
// the URL are sent percent-encoded as UTF-8.
package com.elnorex.ad.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpUtil {
    public static String getHttp(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
