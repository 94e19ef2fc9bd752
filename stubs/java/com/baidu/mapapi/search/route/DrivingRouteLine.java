/** Stand-in for the Baidu map SDK's DrivingRouteLine (not served): a straight route from start to end. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine {

    private final LatLng start;
    private final LatLng end;

    DrivingRouteLine(LatLng start, LatLng end) {
        this.start = start;
        this.end = end;
    }

    public LatLng getStartLocation() {
        return start;
    }

    public LatLng getEndLocation() {
        return end;
    }
}
