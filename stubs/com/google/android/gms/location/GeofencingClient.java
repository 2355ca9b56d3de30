package com.google.android.gms.location;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' GeofencingClient: keeps the registered geofences and the intent
 * their transitions go to. Nothing watches the device's location; a transition is delivered by
 * sending {@link #getPendingIntent()} with the extras {@link GeofencingEvent#toIntent} writes.
 */
public class GeofencingClient {
    private final List<Geofence> registeredGeofences = new ArrayList<>();
    private PendingIntent pendingIntent;

    GeofencingClient() {
    }

    /** Registers the fences; a fence replaces a registered one with the same request id. */
    public synchronized Task<Void> addGeofences(List<Geofence> geofences, PendingIntent pendingIntent) {
        for (Geofence geofence : geofences) {
            for (int i = registeredGeofences.size() - 1; i >= 0; i--) {
                if (registeredGeofences.get(i).getRequestId().equals(geofence.getRequestId())) {
                    registeredGeofences.remove(i);
                }
            }
            registeredGeofences.add(geofence);
        }
        this.pendingIntent = pendingIntent;
        return new Task<>(null);
    }

    /** Removes the fences registered with the intent; all fences share the one intent. */
    public synchronized Task<Void> removeGeofences(PendingIntent pendingIntent) {
        // The intent argument is ignored and every fence is dropped. Play services removes only
        // the fences that were added with that intent.
        registeredGeofences.clear();
        return new Task<>(null);
    }

    /** The fences registered now. */
    public synchronized List<Geofence> getRegisteredGeofences() {
        return new ArrayList<>(registeredGeofences);
    }

    /** The intent last passed to addGeofences, which transitions are delivered to. */
    public synchronized PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
