/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig, whose SDK is not served: only the
 * members the app calls. fetchAndActivate() reads the parameters as a JSON object from the URL in
 * the system property remoteconfig.url (the stub server's /remote-config), activates them, and
 * serves the active values without fetching again while the minimum fetch interval runs. A failed
 * fetch fails the task and keeps the active values.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new HashMap<>();
    private long minimumFetchIntervalInSeconds = 12 * 60 * 60;
    private long lastFetchMillis = -1;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
        }
        return Tasks.forResult(null);
    }

    /**
     * Completes with true when fetched values were activated, false when the cached ones stay.
     */
    public Task<Boolean> fetchAndActivate() {
        synchronized (this) {
            if (lastFetchMillis >= 0 && System.currentTimeMillis() - lastFetchMillis < minimumFetchIntervalInSeconds * 1000) {
                return Tasks.forResult(false);
            }
        }
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                JSONObject parameters = new JSONObject(read(System.getProperty("remoteconfig.url")));
                synchronized (FirebaseRemoteConfig.this) {
                    activeValues.clear();
                    for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        activeValues.put(key, parameters.getString(key));
                    }
                    lastFetchMillis = System.currentTimeMillis();
                }
                source.setResult(true);
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote config answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** A missing key or a value other than "true" reads as false. */
    public synchronized boolean getBoolean(String key) {
        return Boolean.parseBoolean(activeValues.get(key));
    }

    /** A missing key reads as an empty string. */
    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }
}
