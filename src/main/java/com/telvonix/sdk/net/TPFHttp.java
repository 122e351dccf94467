/*
 * Posts one JSON body to tpf_server_url plus a path, on a new thread for each call. The parsed
 * answer reaches the callback through a Handler on the main looper. Any network, HTTP or parse
 * failure becomes an info with ErrorCode -1, so the callback always receives exactly one non-null
 * info.
 */
package com.telvonix.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON to the SDK server named by tpf_server_url, off the main thread. The answer comes
 * back on the main thread; with no answer it is ErrorCode -1.
 */
public final class TPFHttp {

    private static final String TAG = "TPF.Http";

    public interface Callback {
        void onAnswer(TPFSdkInfo answer);
    }

    private TPFHttp() {
    }

    public static void post(String path, final String body, final Callback callback) {
        // The path is joined by plain concatenation and read at call time, for example the base
        // followed by /login.
        final String url = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_server_url") + path;
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread whoever calls post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TPFSdkInfo answer = request(url, body);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(answer);
                    }
                });
            }
        }).start();
    }

    private static TPFSdkInfo request(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 5 s to connect and 5 s per read, so a silent server ends in the no-answer
            // info.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // An HTTP error status makes getInputStream throw an IOException, which also gives the
            // no-answer info.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // The answer must be a JSON object; any other text throws a JSONException.
            return new TPFSdkInfo(new JSONObject(answer.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            TPFLog.e(TAG, url + " no answer: " + e);
            TPFSdkInfo noAnswer = new TPFSdkInfo();
            noAnswer.put("ErrorCode", -1);
            noAnswer.put("ErrorMsg", "no answer");
            return noAnswer;
        }
    }
}
