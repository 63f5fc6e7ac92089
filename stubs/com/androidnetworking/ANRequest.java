/*
 * Stand-in for the android-networking library: a GET request whose result reaches the listener on
 * the main thread, the body for a 2xx status and an ANError with the status otherwise (0 without a
 * response).
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final OkHttpClient client;
    private final String url;
    private final Object tag;

    private ANRequest(OkHttpClient client, String url, Object tag) {
        this.client = client;
        this.url = url;
        this.tag = tag;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (RuntimeException e) {
            mainThread.post(() -> listener.onError(new ANError(0, e)));
            return;
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainThread.post(() -> listener.onError(new ANError(0, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    int code = response.code();
                    mainThread.post(() -> {
                        if (response.isSuccessful()) {
                            listener.onResponse(body);
                        } else {
                            // The body read above is dropped for a non-2xx status. The
                            // android-networking library's ANError also carries it as the error
                            // body; this stub keeps only the status code.
                            listener.onError(new ANError(code, null));
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public static class GetRequestBuilder {

        private final OkHttpClient client;
        private final String url;
        private Object tag;

        GetRequestBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(client, url, tag);
        }
    }
}
