/**
 * Stand-in for the Baidu map SDK's overlay-util PoiOverlay (not served): one marker per place
 * (with the icon set by setPoiIcon, and the place's index under "index" in its extra info);
 * a tap on one of them calls onPoiClick(index).
 */
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {

    private List<PoiInfo> mPoiList = new ArrayList<PoiInfo>();
    private int mIconId;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setPoiIcon(int iconId) {
        mIconId = iconId;
    }

    public void setData(List<PoiInfo> poiList) {
        mPoiList = poiList != null ? poiList : new ArrayList<PoiInfo>();
    }

    @Override
    List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        for (int i = 0; i < mPoiList.size(); i++) {
            PoiInfo poi = mPoiList.get(i);
            if (poi.location == null) {
                continue;
            }
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            // An mIconId of 0 leaves the marker without an icon, which this stub's MarkerOptions
            // accepts and the Baidu SDK rejects.
            options.add(new MarkerOptions().position(poi.location)
                    .icon(mIconId != 0 ? BitmapDescriptorFactory.fromResource(mIconId) : null)
                    .extraInfo(extra));
        }
        return options;
    }

    @Override
    List<LatLng> getSpanPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (PoiInfo poi : mPoiList) {
            if (poi.location != null) {
                points.add(poi.location);
            }
        }
        return points;
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!owns(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }
}
