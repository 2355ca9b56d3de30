package com.melrerel.internal.geo.geotargeting;

/**
 * Options of a geotargeting location request.
 */
public class LocationRequestOptions {
}
