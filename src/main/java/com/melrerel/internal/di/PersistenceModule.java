/*
 * Builds the storage chain: a string transform feeds a JsonSerializer together with a
 * CommandFactory, and Persistence combines that serializer with a scheduler and the context.
 * Stored Command[] arrays, such as the proxy store's pending queue, are read back through this
 * serializer.
 */
package com.melrerel.internal.di;

import android.content.Context;

import com.melrerel.internal.command.CommandFactory;
import com.melrerel.internal.persistence.Base64Obfuscator;
import com.melrerel.internal.persistence.JsonSerializer;
import com.melrerel.internal.persistence.Obfuscator;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.persistence.PersistenceScheduler;
import com.melrerel.internal.persistence.Serializer;

/**
 * Provider methods for storing the SDK's state.
 */
public class PersistenceModule {

    public Obfuscator<String> providesObfuscator() {
        return new Base64Obfuscator();
    }

    public CommandFactory providesCommandFactory() {
        return new CommandFactory();
    }

    /**
     * The serializer depends on both earlier providers, so these must share one graph.
     */
    public Serializer<String> providesSerializer(Obfuscator<String> obfuscator, CommandFactory commandFactory) {
        return new JsonSerializer(obfuscator, commandFactory);
    }

    public PersistenceScheduler providesPersistenceScheduler() {
        return new PersistenceScheduler();
    }

    public Persistence providesPersistenceManager(Context context, Serializer<String> serializer,
                                                  PersistenceScheduler scheduler) {
        return new Persistence(context, serializer, scheduler);
    }
}
