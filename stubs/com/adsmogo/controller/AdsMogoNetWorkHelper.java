// Stand-in for the AdsMogo ad SDK's network helper: a plain HTTP GET.
package com.adsmogo.controller;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdsMogoNetWorkHelper {

    private static final String TAG = "AdsMogoNetWorkHelper";
    private static final int TIMEOUT = 10000;

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /** The response's status code, or -1 when the request fails. */
    public int getStatusCodeByGetType(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            return connection.getResponseCode();
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed", e);
            return -1;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The response's body, or "" when the request fails or answers an error status. */
    public String getContentByGetType(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            int status = connection.getResponseCode();
            if (status >= 400) {
                Log.e(TAG, "GET " + url + " answered " + status);
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed", e);
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
