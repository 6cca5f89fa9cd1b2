package com.talrilix.prefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a UniRequest to the server and returns the body of the reply. Called from background
 * threads only.
 */
public final class ApiClient {

    /**
     * Posts the request's parameters as a UTF-8 form, leaving out those without a value, with the
     * request's headers.
     */
    public static String sendRequest(UniRequest request) throws Exception {
        StringBuilder form = new StringBuilder();
        if (request.getParams() != null) {
            for (Object o : request.getParams().entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");

        // Paths that start with "/" follow a base URL that ends with one; the doubled slash is one.
        String url = request.getUrl().replaceAll("([^:/])//+", "$1/");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (request.getHeaders() != null) {
                for (Object o : request.getHeaders().entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static String execute(UniRequest request) throws Exception {
        return sendRequest(request);
    }

    public static String send(UniRequest request) throws Exception {
        return sendRequest(request);
    }
}
