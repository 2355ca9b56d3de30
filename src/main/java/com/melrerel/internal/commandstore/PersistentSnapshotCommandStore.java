package com.melrerel.internal.commandstore;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.persistence.Persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * A model kept in persistence and changed by commands. The stored state is loaded in the
 * background; commands that come before it is loaded are applied, in order, once it is. Every
 * change is saved.
 */
public class PersistentSnapshotCommandStore<T extends Model> {
    private final Logger devLog = LoggerFactory.getDevLogger();

    private final Persistence persistence;
    private final String key;

    /**
     * Commands that came before the load finished, applied in arrival order once it does.
     */
    private final List<Command<T>> commandsWhileLoading = new ArrayList<>();
    private LoadListener<T> loadListener;
    private boolean loaded;
    private T state;

    public PersistentSnapshotCommandStore(Persistence persistence, String key, Class<T> type,
                                          LoadListener<T> loadListener) {
        this.persistence = persistence;
        this.key = key;
        this.loadListener = loadListener;
        persistence.load(key, type, new Persistence.LoadCallback<T>() {
            @Override
            public void onLoaded(T value) {
                onStateLoaded(value);
            }
        });
    }

    private void onStateLoaded(T value) {
        LoadListener<T> listener;
        T snapshot;
        synchronized (this) {
            // The loaded value may be null; queued commands then get a null state, and those that
            // check for it leave it null.
            state = value;
            for (Command<T> command : commandsWhileLoading) {
                state = command.apply(state);
            }
            // Saves only when queued commands changed the loaded state.
            if (!commandsWhileLoading.isEmpty()) {
                commandsWhileLoading.clear();
                persistence.save(key, state);
            }
            loaded = true;
            listener = loadListener;
            // Copied under the lock; the listener is called outside it so it may call back into
            // the store.
            snapshot = copyOfState();
        }
        devLog.d("Loaded", key);
        if (listener != null) {
            listener.onPersistedStateLoadingFinished(snapshot);
        }
    }

    public void applyCommand(Command<T> command) {
        synchronized (this) {
            if (!loaded) {
                commandsWhileLoading.add(command);
                return;
            }
            state = command.apply(state);
            // Saved under the lock, so saves happen in the order commands are applied.
            persistence.save(key, state);
        }
    }

    /** A copy of the state, or null when there is none (yet). */
    public synchronized T getSnapshot() {
        return copyOfState();
    }

    /** Sets the listener; when the state is already loaded it is told at once. */
    public void setOnLoadListener(LoadListener<T> listener) {
        T snapshot;
        synchronized (this) {
            loadListener = listener;
            if (!loaded) {
                return;
            }
            snapshot = copyOfState();
        }
        // Told outside the lock, with a copy, so the listener cannot change the stored state.
        listener.onPersistedStateLoadingFinished(snapshot);
    }

    @SuppressWarnings("unchecked")
    private T copyOfState() {
        // Callers always get a copy, never the live state.
        return state == null ? null : (T) state.copy();
    }

    public interface LoadListener<T> {
        void onPersistedStateLoadingFinished(T persistedState);
    }
}
