/*
 * Performs blocking HTTP requests and returns either the body as text or just the status code.
 * Both paths open the connection through open, which sets 10-second connect and read timeouts, and
 * both disconnect in finally. Failures come back as null or -1 instead of exceptions, so every
 * caller must check the result. Because the calls block, callers run them in background tasks such
 * as PageContactsTask.
 */
package ru.quamebex.quamebex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fetches a URL over HTTP. Every caller passes method 1, a GET, whose parameters go into the
 * query string.
 */
class HttpFetcher {
    public String fetch(String url, int method) {
        // With null params, withQuery returns the URL unchanged.
        return fetch(url, method, null);
    }

    /**
     * @return the response body, or null when the request fails or the status isn't 200
     */
    public String fetch(String url, int method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            connection = open(withQuery(url, params));
            // Any other status returns null before the body is read, so a 404 looks the same as no
            // server at all.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until read returns -1 at the end of the stream. The bytes are
            // decoded as UTF-8 only once all of them have arrived, so a multi-byte character split
            // across two chunks stays intact.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * @return the response's status code, or -1 when no response came
     */
    public int fetchStatusCode(String url, int method) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            // Any status is returned as is, 404 included; only an IOException, such as a refused
            // connection, gives -1.
            return connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static String withQuery(String url, List<NameValuePair> params) throws IOException {
        // With params [type=endofday, limit=1] the result is url?type=endofday&limit=1. Names and
        // values are form-encoded, so a space becomes '+'.
        if (params == null || params.isEmpty()) return url;
        StringBuilder query = new StringBuilder(url);
        for (int i = 0; i < params.size(); i++) {
            query.append(i == 0 ? '?' : '&');
            query.append(URLEncoder.encode(params.get(i).getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(params.get(i).getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
