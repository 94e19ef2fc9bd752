/** Stand-in for the Baidu map SDK's overlay-util DrivingRouteOverlay (not served): start and end markers and the route's line. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        List<LatLng> points = getSpanPoints();
        if (points.size() == 2) {
            options.add(new MarkerOptions().position(points.get(0)));
            options.add(new MarkerOptions().position(points.get(1)));
            options.add(new PolylineOptions().points(points));
        }
        return options;
    }

    @Override
    List<LatLng> getSpanPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (mRouteLine != null && mRouteLine.getStartLocation() != null && mRouteLine.getEndLocation() != null) {
            points.add(mRouteLine.getStartLocation());
            points.add(mRouteLine.getEndLocation());
        }
        return points;
    }

    /** Its start and end markers are taken as handled; other markers are left to others. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return owns(marker);
    }
}
