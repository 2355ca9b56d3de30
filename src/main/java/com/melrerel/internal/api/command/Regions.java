/*
 * Command that requests regions around a location and, when built from received data, stores those
 * regions on the device. The first constructor leaves the coordinates at 0.0, the second sets
 * them, and the third only holds regions data for apply.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.geo.RegionsData;
import com.melrerel.internal.model.Device;

import java.util.HashMap;
import java.util.Map;

public class Regions extends Command<Device> {

    public static final String NAME = "GetRegions";
    protected static final String LATITUDE = "latitude";
    protected static final String LONGITUDE = "longitude";
    protected static final String Application_Id = "application_id";
    protected static final String PAGE_SIZE = "page_size";
    protected static final String GEO_VERSION = "version";


    RegionsData regionsData;
    protected double longitude = 0.0D;
    protected double latitude = 0.0D;
    protected int version;
    protected String applicationId;


    @Override
    protected String getCommandType() {
        return NAME;
    }

    public Regions(int version, String applicationId) {
        this.version = version;
        this.applicationId = applicationId;
    }

    public Map getKeyValuePairs() {
        HashMap map = new HashMap();
        // For example, version 2, latitude 10.5 and longitude 20.0 give "2", "10.5" and "20.0".
        map.put(GEO_VERSION, String.valueOf(this.version));
        map.put(LATITUDE, String.valueOf(this.latitude));
        map.put(LONGITUDE, String.valueOf(this.longitude));
        map.put(Application_Id, this.applicationId);
        // The page size is fixed at 50 for every request.
        map.put(PAGE_SIZE, String.valueOf(50));
        return map;
    }

    public Device apply(Device state) {

        // For instances built with the version constructors, regionsData is null and that null is
        // written into the state; a null state fails here.
        state.setRegionsData(regionsData);


        return state;
    }

    /**
     * Longitude comes before latitude in this argument list.
     */
    public Regions(int version, String applicationId, double longitude, double latitude) {
        this.version = version;
        this.applicationId = applicationId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public Regions(RegionsData regionsData) {
        this.regionsData = regionsData;
    }
}
