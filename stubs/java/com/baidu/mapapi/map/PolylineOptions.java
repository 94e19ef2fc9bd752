/** Stand-in for the Baidu map SDK's PolylineOptions (not served). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions points(List<LatLng> points) {
        // Takes under two points; the Baidu SDK throws.
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(points);
    }
}
