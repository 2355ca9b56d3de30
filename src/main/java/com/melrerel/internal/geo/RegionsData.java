/*
 * Holds a version fixed at construction, 0 for the no-argument form, with a mutable region list, a
 * string-keyed map of boolean flags and an update date that stays null until set.
 */
package com.melrerel.internal.geo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionsData {
    public final int version;
    public List<Region> regions;
    private Map<String, Boolean> regionStats;
    private Date updateDate;

    public RegionsData() {
        this.regions = new ArrayList<>();
        this.version = 0;
        this.regionStats = new HashMap<>();
    }

    public Map<String, Boolean> getRegionStats() {
        // Returns the stored map itself, so changes through it alter this object; the setter
        // likewise keeps the caller's map.
        return this.regionStats;
    }

    public Date getUpdateDate() {
        return this.updateDate;
    }

    public void setRegionStats(Map<String, Boolean> regionStats) {
        this.regionStats = regionStats;
    }

    public void setUpdateDate(Date date) {
        this.updateDate = date;
    }

    /**
     * Unboxes version, so passing null throws a NullPointerException.
     */
    public RegionsData(Integer version) {
        this.version = version;
        this.regions= new ArrayList<>();
        this.regionStats = new HashMap<>();
    }
}
