/*
 * Builds and runs one HTTP request that returns JSON. The fluent setters record the method, query
 * parameters, headers and an optional JSON body. run() then connects, sends the body, reads the
 * whole response and hands it to deliver(), which parses it for whichever listeners are set. Any
 * Exception along the way ends as a failed delivery. startRequest() runs this on a new thread, so
 * listeners are called off the UI thread.
 */
package com.selbero.azimov.services;

import android.net.Uri;

import com.selbero.azimov.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON request over HttpURLConnection. startRequest() runs it on a new thread and calls the
 * listener on that thread; run() runs it on the calling thread.
 */
public class ApiRequest implements Runnable {

    private static final String TAG = ApiRequest.class.getSimpleName();
    /**
     * Fifteen seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface OnJsonArrayListener {
        void onJsonArrayReady(boolean success, JSONArray json);
    }

    public interface OnJsonObjectListener {
        void onJsonObjectReady(boolean success, JSONObject json);
    }

    protected String mUrl;
    private String mMethod = "GET";
    private String mBody;
    /**
     * Insertion-ordered, so parameters appear in the URL in the order withParam added them. A
     * repeated key keeps its first position but takes the last value.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    /**
     * Protected so that subclasses can add headers. They are set after Accept, so an Accept entry
     * here replaces the default.
     */
    protected final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private OnJsonArrayListener mArrayListener;
    private OnJsonObjectListener mObjectListener;

    protected ApiRequest(String url) {
        mUrl = url;
    }

    public ApiRequest asGet() {
        mMethod = "GET";
        return this;
    }

    public ApiRequest asPost() {
        mMethod = "POST";
        return this;
    }

    /**
     * Adds a query parameter to the URL.
     */
    public ApiRequest withParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * Sends the object or array as the request body.
     */
    public ApiRequest withJson(Object json) {
        mBody = json.toString();
        return this;
    }

    public ApiRequest withJsonArrayListener(OnJsonArrayListener listener) {
        mArrayListener = listener;
        return this;
    }

    public ApiRequest withJsonObjectListener(OnJsonObjectListener listener) {
        mObjectListener = listener;
        return this;
    }

    public void startRequest() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        String body = null;
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            if (mUrl == null) {
                throw new IllegalStateException("no URL");
            }
            // Parameters are appended to any query already in mUrl, and Uri encodes each key and
            // value.
            Uri.Builder builder = Uri.parse(mUrl).buildUpon();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(mMethod);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only a request given withJson gets output enabled, a JSON content type and the UTF-8
            // body.
            if (mBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(mBody.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Only a 2xx status counts as success. For other codes the error stream is read
            // instead, because getInputStream throws on error statuses.
            success = code >= 200 && code < 300;
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can return null, for example when the server sent no body.
            body = in == null ? null : readAll(in);
        } catch (Exception e) {
            Log.e(TAG, "request failed: " + mUrl, e);
            success = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        deliver(success, body);
    }

    private void deliver(boolean success, String body) {
        JSONArray array = null;
        JSONObject object = null;
        // A body is parsed only for a successful response. Each listener that is set gets its own
        // parse of the same text. A parse failure turns the whole result into a failure with null
        // JSON.
        if (success && body != null) {
            try {
                if (mArrayListener != null) {
                    array = new JSONArray(body);
                }
                if (mObjectListener != null) {
                    object = new JSONObject(body);
                }
            } catch (Exception e) {
                Log.e(TAG, "invalid JSON from " + mUrl, e);
                success = false;
            }
        }
        // Each listener that is set is called once, with null JSON on failure.
        if (mArrayListener != null) {
            mArrayListener.onJsonArrayReady(success, array);
        }
        if (mObjectListener != null) {
            mObjectListener.onJsonObjectReady(success, object);
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks until read returns -1. All the bytes are then decoded at once
        // as UTF-8, so multi-byte characters split across chunks stay intact.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
