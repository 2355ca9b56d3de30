package com.melrerel.internal.command;

import com.melrerel.internal.commandstore.Model;
import com.melrerel.internal.network.Networkable;

import java.util.UUID;

/**
 * A change of a model, applied to the local state and, unless it says otherwise, sent to the
 * server. Its id is fixed when it is made.
 */
public abstract class Command<T extends Model> implements Networkable {
    /**
     * Fixed at construction, so the same command object keeps one id across retries.
     */
    private final String id = UUID.randomUUID().toString();

    @Override
    public String getId() {
        return id;
    }

    /** Applies the change and returns the new state, which may be a new object. */
    public abstract T apply(T state);

    protected abstract String getCommandType();

    /** True when the state already holds this change, so it need not be sent again. */
    public boolean alreadyAppliedToState(T state) {
        // By default a command never counts as applied, so it is always sent.
        return false;
    }
}
