/*
 * Stand-in for Firebase Remote Config, which needs Google Play services and Google's servers.
 * fetchAndActivate fetches a flat JSON object of keys and values from the URL in the system
 * property "remoteconfig.url" (none set: the task fails), serves the last fetched values again
 * within the minimum fetch interval, and activates them for getLong and getString.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private final OkHttpClient client = new OkHttpClient();
    private long minimumFetchIntervalInSeconds = new FirebaseRemoteConfigSettings.Builder().build().getMinimumFetchIntervalInSeconds();
    private long lastFetchMillis = 0;
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
        return Tasks.forResult(null);
    }

    /**
     * Completes with true when the activated values changed.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        final long now = System.currentTimeMillis();
        if (lastFetchMillis != 0 && now - lastFetchMillis < minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(activate());
        }

        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return Tasks.forException(new IllegalStateException("No remote config URL in " + URL_PROPERTY));
        }

        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                source.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("Remote config answered " + response.code());
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    Map<String, String> values = new HashMap<>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, json.getString(key));
                    }
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched = values;
                        lastFetchMillis = now;
                        source.setResult(activate());
                    }
                } catch (Exception e) {
                    source.setException(e);
                } finally {
                    response.close();
                }
            }
        });
        return source.getTask();
    }

    private synchronized boolean activate() {
        // The change flag comes from comparing the values. A fresh fetch that returns the same
        // values therefore yields false here, whereas Firebase reports true whenever it activates
        // a newly fetched config.
        boolean changed = !active.equals(fetched);
        active = fetched;
        return changed;
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(active.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
