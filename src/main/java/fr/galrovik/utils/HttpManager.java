/*
 * Performs a GET, POST, PUT or DELETE through HttpURLConnection and returns the whole reply as a
 * UTF-8 string. Each request may first be rerouted to the geco.server property. It then gets the
 * stored cookies as one Cookie header, writes the JSON body if there is one, and reads the status.
 * Set-Cookie headers update the shared map before the status is checked, so even a failed reply
 * changes the session. A non-2xx status then ends the call with an IOException.
 */
package fr.galrovik.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the REST requests and returns the reply body. One cookie map is shared by every call and
 * every host, so the session opened by login is sent with the later calls. When the system
 * property "geco.server" is set (e.g. http://127.0.0.1:8088), each request goes to that server
 * with the URL's own path and query.
 */
public class HttpManager {

    /**
     * Static, so it is shared by all HttpManager instances. Every access is synchronized on the
     * map, and LinkedHashMap sends cookies in the order they were first set.
     */
    private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

    public HttpManager() {
    }

    public String getStringFromURL(String url) throws IOException, URISyntaxException, UnrecoverableKeyException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        return request("GET", url, null);
    }

    protected String getStringFromURL(String url, String json) throws Exception {
        return request("POST", url, json);
    }

    protected String getStringPutFromURL(String url, String json) throws Exception {
        return request("PUT", url, json);
    }

    protected String getStringDeleteFromURL(String url) throws Exception {
        return request("DELETE", url, null);
    }

    /**
     * Throws an IOException when the reply status is not 2xx.
     */
    private static String request(String method, String url, String json) throws IOException, URISyntaxException {
        URI uri = new URI(url);
        String server = System.getProperty("geco.server");
        if (server != null && server.length() > 0) {
            uri = new URI(server + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        }
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setRequestMethod(method);
        // 15 s to connect and 30 s per read before a SocketTimeoutException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        synchronized (cookies) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Joined as a=1; b=2, the form a single Cookie header expects.
                cookie.append(cookie.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
            if (cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie.toString());
            }
        }
        // Only the POST and PUT wrappers pass a body; GET and DELETE send none.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream os = connection.getOutputStream();
            os.write(json.getBytes("UTF-8"));
            os.close();
        }
        // Sends the request and waits for the status line.
        int code = connection.getResponseCode();
        // name=value from each Set-Cookie; an empty value removes the cookie
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String setCookie : header.getValue()) {
                    // Only the part before the first semicolon counts. Attributes such as Path,
                    // Domain or Expires are dropped, so an expiry date never removes a cookie.
                    String pair = setCookie.split(";")[0];
                    int eq = pair.indexOf('=');
                    // eq > 0 skips pairs with no '=' or with an empty name.
                    if (eq > 0) {
                        synchronized (cookies) {
                            String name = pair.substring(0, eq).trim();
                            String value = pair.substring(eq + 1).trim();
                            if (value.length() > 0) {
                                cookies.put(name, value);
                            } else {
                                cookies.remove(name);
                            }
                        }
                    }
                }
            }
        }
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + method + " " + url);
        }
        // The whole body is buffered in memory and decoded as UTF-8, whatever charset the reply
        // declares.
        InputStream is = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        is.close();
        return body.toString("UTF-8");
    }
}
