package com.google.android.gms.location;

import android.os.Bundle;

/**
 * Stand-in for Play services' Geofence: a circular region with a request id, the transitions it
 * reports and an expiration duration (negative: never expires).
 */
public class c_2 {
    private static final String REQUEST_ID = "requestId";
    private static final String TRANSITION_TYPES = "transitionTypes";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String RADIUS = "radius";
    private static final String EXPIRATION = "expiration";

    private final String requestId;
    private final int transitionTypes;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationDuration;

    private c_2(String requestId, int transitionTypes, double latitude, double longitude, float radius,
                long expirationDuration) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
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

    public long getExpirationDuration() {
        return expirationDuration;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(REQUEST_ID, requestId);
        bundle.putInt(TRANSITION_TYPES, transitionTypes);
        bundle.putDouble(LATITUDE, latitude);
        bundle.putDouble(LONGITUDE, longitude);
        bundle.putFloat(RADIUS, radius);
        bundle.putLong(EXPIRATION, expirationDuration);
        return bundle;
    }

    static c_2 fromBundle(Bundle bundle) {
        return new c_2(bundle.getString(REQUEST_ID), bundle.getInt(TRANSITION_TYPES),
                bundle.getDouble(LATITUDE), bundle.getDouble(LONGITUDE), bundle.getFloat(RADIUS),
                bundle.getLong(EXPIRATION));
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
        private long expirationDuration;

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
            this.expirationDuration = expirationDuration;
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(requestId, transitionTypes, latitude, longitude, radius, expirationDuration);
        }
    }
}
