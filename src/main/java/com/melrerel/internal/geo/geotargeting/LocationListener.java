package com.melrerel.internal.geo.geotargeting;

import android.location.Location;

/**
 * Receives location updates while geotargeting runs.
 */
public interface LocationListener {
    /**
     * Takes the platform's android.location.Location for each update.
     */
    void onLocationChanged(Location location);
}
