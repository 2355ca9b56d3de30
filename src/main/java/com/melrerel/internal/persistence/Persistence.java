package com.melrerel.internal.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;

/**
 * Keyed store of the SDK's state in the application's preferences. Values are serialized when
 * saved and written, read and deserialized on the scheduler's thread, in the order asked.
 */
public class Persistence {
    /**
     * One file for every key; renaming it leaves the state saved earlier behind.
     */
    private static final String PREFS_NAME = "com.melrerel.persistence";

    private final Logger devLog = LoggerFactory.getDevLogger();

    private final Context context;
    private final Serializer<String> serializer;
    private final PersistenceScheduler scheduler;

    public Persistence(Context context, Serializer<String> serializer, PersistenceScheduler scheduler) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.serializer = serializer;
        this.scheduler = scheduler;
    }

    public void save(final String key, Object value) {
        final String data;
        try {
            // Serialized at once on the caller's thread, so later changes to value are not saved.
            // A null value removes the key.
            data = value == null ? null : serializer.serialize(value);
        } catch (RuntimeException e) {
            devLog.e(e, "Cannot save", key);
            return;
        }
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPreferences().edit();
                if (data == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, data);
                }
                // commit blocks until the write is done, so it finishes before the next scheduled
                // task reads.
                editor.commit();
            }
        });
    }

    /**
     * Reads the value on the scheduler's thread and hands it to the callback there; null when
     * nothing is stored or the stored value cannot be read.
     */
    public <T> void load(final String key, final Class<T> type, final LoadCallback<T> callback) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                T value = null;
                // A missing key gives null without calling the serializer.
                String data = getPreferences().getString(key, null);
                if (data != null) {
                    try {
                        value = serializer.deserialize(data, type);
                    } catch (RuntimeException e) {
                        devLog.e(e, "Cannot load", key);
                    }
                }
                // Always called, with null on a miss or a failure.
                callback.onLoaded(value);
            }
        });
    }

    private SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the file to this application.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public interface LoadCallback<T> {
        void onLoaded(T value);
    }
}
