// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, pre-v19 API; not served): values
// are kept as strings, as the service sends them. A test puts the server's values with setRemoteValues;
// fetch brings them (always succeeding) and activateFetched makes them the active ones. Getters read the
// active value, else the default, else the type's empty value.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> remote = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches are never throttled here, so developer mode changes nothing. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Replaces the defaults; byte arrays are read as UTF-8, other values by toString, nulls are left out. */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                this.defaults.put(entry.getKey(), value instanceof byte[]
                        ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString());
            }
        }
    }

    /** Stand-in only: the values the server holds, brought by the next fetch. */
    public synchronized void setRemoteValues(Map<String, ?> values) {
        remote.clear();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            remote.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        // cacheExpirationSeconds is ignored and every call takes the server values again, whereas
        // Remote Config serves its cached values while they are younger than that many seconds.
        fetched = new HashMap<>(remote);
        return Tasks.forResult(null);
    }

    /** False when nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    private synchronized String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    public String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(value(key));
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }

    /** "1", "true", "t", "yes", "y" and "on" (any case) are true. */
    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && value.toLowerCase().matches("1|true|t|yes|y|on");
    }

    public byte[] getByteArray(String key) {
        return getString(key).getBytes(StandardCharsets.UTF_8);
    }
}
