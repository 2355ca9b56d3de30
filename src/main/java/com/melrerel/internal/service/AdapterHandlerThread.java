package com.melrerel.internal.service;

import com.melrerel.internal.util.NamedThreadsFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The adapter's single worker thread. The runnable given to the constructor runs first; commands
 * then run one after another in the order they were given.
 */
class AdapterHandlerThread {
    /**
     * One thread per instance, so commands never overlap and keep their order.
     */
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadsFactory("Melrerel adapter thread"));

    /**
     * Queued in the constructor, so no command can run before it.
     */
    AdapterHandlerThread(Runnable first) {
        runCommand(first);
    }

    void runCommand(Runnable command) {
        executor.execute(command);
    }
}
