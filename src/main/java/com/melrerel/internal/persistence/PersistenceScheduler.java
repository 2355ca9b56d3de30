package com.melrerel.internal.persistence;

import com.melrerel.internal.util.NamedThreadsFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the reads and writes of the stored state in order on one background thread, shared by all
 * schedulers, so a component built later reads what an earlier one wrote.
 */
public class PersistenceScheduler {
    /**
     * Static, so every scheduler instance queues onto the same single thread and all tasks run in
     * submission order.
     */
    private static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadsFactory("Persistence thread"));

    public void schedule(Runnable task) {
        executor.execute(task);
    }
}
