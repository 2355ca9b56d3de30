/*
 * Reads a transition back from the extras that toIntent writes, rebuilding each fence from its
 * Bundle; toIntent has no counterpart in Play services, where the location service fills the
 * intent.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GeofencingEvent: reads a transition back from the extras that
 * {@link #toIntent} writes.
 */
public class GeofencingEvent {
    private static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";
    private static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    private static final String EXTRA_GEOFENCES = "com.google.android.gms.location.EXTRA_GEOFENCES";
    private static final String EXTRA_LOCATION = "com.google.android.gms.location.EXTRA_LOCATION";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences, Location triggeringLocation) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
        this.triggeringLocation = triggeringLocation;
    }

    /**
     * Null when the intent is null or carries no geofencing data.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null
                || (!intent.hasExtra(EXTRA_ERROR_CODE) && !intent.hasExtra(EXTRA_TRANSITION))) {
            return null;
        }
        List<Geofence> fences = null;
        ArrayList<Bundle> bundles = intent.getParcelableArrayListExtra(EXTRA_GEOFENCES);
        if (bundles != null) {
            fences = new ArrayList<>();
            for (Bundle bundle : bundles) {
                fences.add(Geofence.fromBundle(bundle));
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1), intent.getIntExtra(EXTRA_TRANSITION, -1),
                fences, (Location) intent.getParcelableExtra(EXTRA_LOCATION));
    }

    /**
     * Writes a transition into {@code target} the way the location service delivers it, and
     * returns {@code target}.
     */
    public static Intent toIntent(Intent target, int transition, List<Geofence> fences, Location location) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (Geofence fence : fences) {
            bundles.add(fence.toBundle());
        }
        target.putExtra(EXTRA_TRANSITION, transition);
        target.putParcelableArrayListExtra(EXTRA_GEOFENCES, bundles);
        target.putExtra(EXTRA_LOCATION, location);
        return target;
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    /** -1 when there is no error. */
    public int getErrorCode() {
        return errorCode;
    }

    /** 1 enter, 2 exit, 4 dwell. */
    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
