package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' LocationServices: one geofencing client per process.
 */
public class LocationServices {
    private static final GeofencingClient geofencingClient = new GeofencingClient();

    public static GeofencingClient getGeofencingClient(Context context) {
        return geofencingClient;
    }
}
