/*
 * Declares injection into the two geofencing services.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.geo.GeoFenceService;
import com.melrerel.internal.geo.GeoFenceTransitionsIntentService;

/**
 * Injects dependencies into the geofencing services.
 */
public interface GeoComponent {

    void inject(GeoFenceService geoFenceService);

    void inject(GeoFenceTransitionsIntentService geoFenceTransitionsIntentService);
}
