package com.melrerel.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrerel.internal.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the components when the connection changes: posts a Boolean (true = online) on
 * {@link #EVENT_KEY} to the bus of every listener made. One receiver serves them all; it is
 * registered on the application context when the first listener is made. The buses are held
 * weakly, so a bus no longer used by any component is dropped.
 */
public class NetworkConnectivityListener {
    public static final String EVENT_KEY = "NetworkConnectivityListener.event.key";

    /**
     * Backed by a WeakHashMap, so an entry goes away once its bus is collected. The wrapper
     * synchronizes single calls only; iteration must hold the set's lock, as postConnectivity
     * does.
     */
    private static final Set<EventBus> buses =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<EventBus, Boolean>()));
    /**
     * Guarded by the class lock of register and compared by identity.
     */
    private static Context registeredContext;

    /**
     * Static, so one receiver is registered however many listeners exist.
     */
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the state afresh instead of using the intent's extras, so every bus gets the
            // current value.
            postConnectivity(isNetworkAvailable(context));
        }
    };

    private final Context context;

    public NetworkConnectivityListener(Context context, EventBus eventBus) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when there is no application context.
        this.context = appContext != null ? appContext : context;
        register(this.context, eventBus);
    }

    private static synchronized void register(Context appContext, EventBus eventBus) {
        // The receiver is registered once per application context. A further listener on the same
        // context only adds its bus.
        if (registeredContext != appContext) {
            // a new application: the buses of the old one are gone with it
            buses.clear();
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registeredContext = appContext;
        }
        buses.add(eventBus);
    }

    private static void postConnectivity(boolean available) {
        List<EventBus> receivers;
        synchronized (buses) {
            // The snapshot is taken under the lock. Buses can then be added during posting without
            // a ConcurrentModificationException, and handlers run without holding the lock.
            receivers = new ArrayList<>(buses);
        }
        for (EventBus eventBus : receivers) {
            eventBus.postEvent(EVENT_KEY, available);
        }
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(context);
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the device counts as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the device counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
