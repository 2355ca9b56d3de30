/*
 * Starts and stops geofencing by queuing work for GeoFenceService and keeping a started flag in
 * shared preferences. startGeoFencing needs fine-location permission and queues work only when the
 * saved region status is older than one minute. stopGeoFencing queues a stop request only if the
 * flag says fencing was started.
 */
package com.melrerel.internal.geo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melrerel.internal.geo.geotargeting.LocationListener;
import com.melrerel.internal.geo.geotargeting.LocationRequestOptions;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.util.SharedPreferenceUtil;

import java.util.Calendar;
import java.util.Date;

public class GeoManager {
	
	private static final String TAG = "GeoDataManager";
	
	
	// consider regions status outdated if 
	// they're older than that
	private static final long GEODATA_MAX_VALID_AGE_MILLIS = 1000L*60L;

	
	
	private final Logger devLog = LoggerFactory.getDevLogger();
	private final Logger log = LoggerFactory.getLogger();
	private Context context;

	public GeoManager(Context context) {
		this.context = context;
	}

	

	private Date getNow() {
		return Calendar.getInstance().getTime();
	}
	
	/**
	 * checkPermission reads what is granted to this package, and only ACCESS_FINE_LOCATION is
	 * checked.
	 */
	private boolean isGeoPermissionsGranted(Context context) {
		String pkgName = context.getPackageName();
		int res = context.getPackageManager().checkPermission(
				Manifest.permission.ACCESS_FINE_LOCATION,
				pkgName);
		if (res == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	
	
	/**
	 * A missing timestamp (the -1 default) counts as too old. Otherwise the age must exceed 60000
	 * ms: a status saved 30 s ago gives 30000 and is fresh, one saved 61 s ago gives 61000 and is
	 * too old, and exactly 60000 is still fresh.
	 */
	private boolean isRegionsDataTooOld() {
		final long lastUpdateDate =SharedPreferenceUtil.getInstance(context).getRegionStatusDate(-1L);
        if (lastUpdateDate == -1L) {
			return true;
		}

        final Date now = getNow();
		Date lastGeoUpdate = new Date(lastUpdateDate);
		
		long timeDifferenceMilliseconds = now.getTime() - lastGeoUpdate.getTime();
		
		return timeDifferenceMilliseconds > GEODATA_MAX_VALID_AGE_MILLIS;
	}
	

	public boolean startGeoFencing() {
		if (!isGeoPermissionsGranted(context)) {
			log.d("Cannot start GeoFencing Service, Permission ACCESS_FINE_LOCATION missing");
			devLog.i("Cannot start GeoFencing Service, Permission ACCESS_FINE_LOCATION missing");
			return false;
		}

		if (isRegionsDataTooOld()) {
			Intent geoServiceIntent = new Intent(context, GeoFenceService.class);
			GeoFenceService.enqueueWork(context, geoServiceIntent);
		} 
		else {
			log.d("GeoFencing update is not needed");
		}
		// The started flag is set whenever permission is held, even when no work was queued
		// because the data was fresh.
		SharedPreferenceUtil.getInstance(context).setGeofenceStarted(true);
		return true;
	}

    public boolean stopGeoFencing()
    {
        // Returns true whether or not a stop was queued; clearing the flag makes a second stop do
        // nothing.
        if(SharedPreferenceUtil.getInstance(context.getApplicationContext()).getGeofenceStarted())
        {
            Intent stopIntent = new Intent(context, GeoFenceService.class);
            stopIntent.putExtra("com.melrerel.STOP_REQUEST_FLAG", true);
            GeoFenceService.enqueueWork(context, stopIntent);
            SharedPreferenceUtil.getInstance(context).setGeofenceStarted(false);
        }
        return true;
    }

    public boolean startGeoTargeting(LocationListener listener, LocationRequestOptions options)
	{
		return true;
	}

	public void stopGeoTargeting()
	{
	}

}
