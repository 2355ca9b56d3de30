/*
 * Declares injection entry points that fill dependencies into a GeofenceReceiver and an
 * AlarmReceiver.
 */
package com.melrerel.internal.di;

import com.melrerel.internal.geo.AlarmReceiver;
import com.melrerel.internal.geo.GeofenceReceiver;

public interface GeofenceComponent {

    void inject(GeofenceReceiver geofenceReceiver);

    void inject(AlarmReceiver alarmReceiver);
}
