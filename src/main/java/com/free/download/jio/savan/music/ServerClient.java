/*
 * Builds a form body from the params and opens one HttpURLConnection with the given method. It
 * writes the body only for POST, then reads the whole reply as UTF-8 text and parses it into a
 * JSONObject.
 */
package com.free.download.jio.savan.music;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Sends one HTTP request and parses the answer as a JSON object.
 */
public class ServerClient {

    /**
     * A POST sends the params form-encoded in the body. Returns null when the request or the parse
     * fails.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are URL-encoded and joined with & in the map's iteration order, so
            // {q: "a b"} becomes q=a+b. A null key or value throws, so the call returns null.
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream body = connection.getOutputStream();
                body.write(form.toString().getBytes("UTF-8"));
                body.close();
            }
            // For an error status HttpURLConnection throws here, which also ends in null.
            InputStream answer = connection.getInputStream();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // reply as one token. An empty reply gives "", which JSONObject rejects.
            Scanner scanner = new Scanner(answer, "UTF-8").useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            connection.disconnect();
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
