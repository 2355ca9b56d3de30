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
public class g_2 {
    private static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";
    private static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    private static final String EXTRA_GEOFENCES = "com.google.android.gms.location.EXTRA_GEOFENCES";
    private static final String EXTRA_LOCATION = "com.google.android.gms.location.EXTRA_LOCATION";

    private final int errorCode;
    private final int transition;
    private final List<c_2> triggeringGeofences;
    private final Location triggeringLocation;

    private g_2(int errorCode, int transition, List<c_2> triggeringGeofences, Location triggeringLocation) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
        this.triggeringLocation = triggeringLocation;
    }

    /**
     * fromIntent: null when the intent is null or carries no geofencing data.
     */
    public static g_2 a(Intent intent) {
        if (intent == null
                || (!intent.hasExtra(EXTRA_ERROR_CODE) && !intent.hasExtra(EXTRA_TRANSITION))) {
            return null;
        }
        List<c_2> fences = null;
        ArrayList<Bundle> bundles = intent.getParcelableArrayListExtra(EXTRA_GEOFENCES);
        if (bundles != null) {
            fences = new ArrayList<>();
            for (Bundle bundle : bundles) {
                fences.add(c_2.fromBundle(bundle));
            }
        }
        return new g_2(intent.getIntExtra(EXTRA_ERROR_CODE, -1), intent.getIntExtra(EXTRA_TRANSITION, -1),
                fences, (Location) intent.getParcelableExtra(EXTRA_LOCATION));
    }

    /**
     * Writes a transition into {@code target} the way the location service delivers it, and
     * returns {@code target}.
     */
    public static Intent toIntent(Intent target, int transition, List<c_2> fences, Location location) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (c_2 fence : fences) {
            bundles.add(fence.toBundle());
        }
        target.putExtra(EXTRA_TRANSITION, transition);
        target.putParcelableArrayListExtra(EXTRA_GEOFENCES, bundles);
        target.putExtra(EXTRA_LOCATION, location);
        return target;
    }

    /** hasError */
    public boolean f() {
        return errorCode != -1;
    }

    /** getErrorCode; -1 when there is no error. */
    public int b() {
        return errorCode;
    }

    /** getGeofenceTransition: 1 enter, 2 exit, 4 dwell. */
    public int c() {
        return transition;
    }

    /** getTriggeringGeofences */
    public List<c_2> d() {
        return triggeringGeofences;
    }

    /** getTriggeringLocation */
    public Location e() {
        return triggeringLocation;
    }
}
