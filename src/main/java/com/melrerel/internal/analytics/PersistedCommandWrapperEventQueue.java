/*
 * Keeps analytics events in a FIFO queue persisted through a command store. Every add and poll is
 * applied as a command to the store's snapshot model. Reads wait until persisted state has loaded:
 * the store's load listener counts down a latch, and a single-thread executor holds a future that
 * completes once that latch opens. isEmpty blocks on that future, and peek and poll call isEmpty
 * first, touching the snapshot only when it reports non-empty.
 */
package com.melrerel.internal.analytics;

import com.melrerel.analytics.Event;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.commandstore.Model;
import com.melrerel.internal.commandstore.PersistentSnapshotCommandStore;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.util.NamedThreadsFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PersistedCommandWrapperEventQueue implements EventQueue {

    private final Logger devLog = LoggerFactory.getDevLogger();
    private static final String PERSISTENCE_KEY = "AnalyticsEventQueue";
    private PersistentSnapshotCommandStore<EventsQueueWrapper> eventQueue;
    /**
     * Single worker whose only job is to wait on the latch; the Future it produces serves as the
     * readiness signal.
     */
    private ExecutorService loadingWaitingThread = Executors.newSingleThreadExecutor(new NamedThreadsFactory("EventsQueue thread"));
    /**
     * Released once, by the store's load listener, when loading of the persisted state finishes.
     */
    CountDownLatch finishedLoading = new CountDownLatch(1);
    private Callable<Boolean> onFinishedLoadingCallable = new Callable<Boolean>() {
        @Override
        public Boolean call() throws InterruptedException {
            finishedLoading.await();
            return true;
        }
    };
    /**
     * Submitted during field initialization, before the constructor body runs, so the wait is
     * already pending when the store is created; get() on this future returns only after loading
     * ends.
     */
    private Future<Boolean> isReady = loadingWaitingThread.submit(onFinishedLoadingCallable);

    public PersistedCommandWrapperEventQueue(Persistence persistence) {
        Class<EventsQueueWrapper> cls = EventsQueueWrapper.class;
        PersistentSnapshotCommandStore.LoadListener<EventsQueueWrapper> loadListener = new PersistentSnapshotCommandStore
                .LoadListener<EventsQueueWrapper>() {
            @Override
            public void onPersistedStateLoadingFinished(EventsQueueWrapper persistedModel) {
                finishedLoading.countDown();
            }
        };
        // Creating the store starts loading the persisted state; the listener opens the latch
        // whatever model was loaded, including null.
        eventQueue = new PersistentSnapshotCommandStore<>(persistence, PERSISTENCE_KEY, cls, loadListener);
    }


    @Override
    public void add(Event event) {
        AddEventCommand addEventCommand = new AddEventCommand(event);
        // The command creates the wrapper when the model is still null, so the first add works on
        // an empty store.
        eventQueue.applyCommand(addEventCommand);
    }

    /**
     * Blocks until loading finishes. A null snapshot counts as empty. On interruption or failure
     * it returns true, so callers then read nothing from a snapshot that may not be there.
     */
    @Override
    public boolean isEmpty() {
        try {
            isReady.get();
            EventsQueueWrapper eventsQueueWrapper = eventQueue.getSnapshot();
            return eventsQueueWrapper == null || eventsQueueWrapper.queue.size() < 1;

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public Event peek() {
        // Peeks the live snapshot without applying any command to the store.
        return isEmpty() ? null : eventQueue.getSnapshot().queue.peek();
    }

    @Override
    public Event poll() {
        if (isEmpty())
            return null;
        // Takes the head from the current snapshot, then applies PollEventCommand through the
        // store so the removal goes through its command path.
        Event peek = eventQueue.getSnapshot().queue.poll();
        PollEventCommand pollEventCommand = new PollEventCommand();
        eventQueue.applyCommand(pollEventCommand);
        return peek;
    }

    private static class PollEventCommand extends Command<EventsQueueWrapper> {

        @Override
        protected String getCommandType() {
            return null;
        }

        @Override
        public EventsQueueWrapper apply(EventsQueueWrapper model) {
            // Polling an absent model leaves it absent instead of creating one.
            if (model == null) {
                return null;
            }
            model.queue.poll();
            return model;

        }
    }

    private static class AddEventCommand extends Command<EventsQueueWrapper> {

        private final Event event;

        AddEventCommand(Event event) {
            this.event = event;
        }

        @Override
        protected String getCommandType() {
            return null;
        }

        @Override
        public EventsQueueWrapper apply(EventsQueueWrapper model) {
            // The first event added to an empty store creates the wrapper.
            if (model == null) {
                model = new EventsQueueWrapper();
            }
            model.queue.add(event);
            return model;

        }
    }

    /**
     * The model type kept by the command store. copy builds a new queue holding the same event
     * references, so the two queues can change independently while sharing the events.
     */
    private static class EventsQueueWrapper implements Model {


        /**
         * Unbounded FIFO: add appends at the tail, while peek and poll act on the head.
         */
        private ConcurrentLinkedQueue<Event> queue = new ConcurrentLinkedQueue<>();

        EventsQueueWrapper() {

        }

        @Override
        public Model copy() {
            EventsQueueWrapper eventsQueueWrapper = new EventsQueueWrapper();
            eventsQueueWrapper.queue.addAll(queue);
            return eventsQueueWrapper;
        }
    }

}
