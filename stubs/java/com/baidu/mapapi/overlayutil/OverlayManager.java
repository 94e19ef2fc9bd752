/** Stand-in for the Baidu map SDK's overlay-util OverlayManager (not served): adds a group of overlays to a BaiduMap and fits the view to them. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap mBaiduMap;
    final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    abstract List<OverlayOptions> getOverlayOptions();

    /** The points zoomToSpan fits the view to. */
    abstract List<LatLng> getSpanPoints();

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    public void zoomToSpan() {
        List<LatLng> points = getSpanPoints();
        if (!mOverlayList.isEmpty() && !points.isEmpty()) {
            mBaiduMap.showSpan(points);
        }
    }

    boolean owns(Marker marker) {
        return mOverlayList.contains(marker);
    }
}
