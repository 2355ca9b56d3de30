package com.google.android.gms.location;

import android.os.Bundle;

/**
 * Stand-in for Play services' Geofence: a circular region with a request id and the transitions it
 * reports. Geofences here do not expire, so the builder's expiration duration is not kept.
 */
public class c_2 {
    private static final String REQUEST_ID = "requestId";
    private static final String TRANSITION_TYPES = "transitionTypes";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String RADIUS = "radius";

    private final String requestId;
    private final int transitionTypes;
    private final double latitude;
    private final double longitude;
    private final float radius;

    private c_2(String requestId, int transitionTypes, double latitude, double longitude, float radius) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    /** getRequestId */
    public String i() {
        return requestId;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(REQUEST_ID, requestId);
        bundle.putInt(TRANSITION_TYPES, transitionTypes);
        bundle.putDouble(LATITUDE, latitude);
        bundle.putDouble(LONGITUDE, longitude);
        bundle.putFloat(RADIUS, radius);
        return bundle;
    }

    static c_2 fromBundle(Bundle bundle) {
        return new c_2(bundle.getString(REQUEST_ID), bundle.getInt(TRANSITION_TYPES),
                bundle.getDouble(LATITUDE), bundle.getDouble(LONGITUDE), bundle.getFloat(RADIUS));
    }

    /**
     * Stand-in for Geofence.Builder.
     */
    public static class a_2 {
        private String requestId;
        private int transitionTypes;
        private double latitude;
        private double longitude;
        private float radius;

        public a_2() {
        }

        /** setRequestId */
        public a_2 d(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /** setTransitionTypes: 1 enter, 2 exit, 4 dwell, or-ed together. */
        public a_2 e(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /** setCircularRegion */
        public a_2 b(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** setExpirationDuration */
        public a_2 c(long expirationDuration) {
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(requestId, transitionTypes, latitude, longitude, radius);
        }
    }
}
