/**
 * Stand-in for the Baidu map SDK's BaiduMap (not served): a renderer that draws nothing but keeps
 * what the app puts on it (overlays, my-location data, the span zoomed to) and calls back
 * map-loaded and marker clicks on the main thread. Test helpers: getOverlays(), getMarkers(),
 * performMarkerClick(Marker), getShownSpan().
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private List<LatLng> shownSpan;
    private boolean destroyed;

    BaiduMap() {
    }

    /** The callback is called once, posted on the main looper, unless replaced or the view is destroyed first. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && mapLoadedCallback == callback) {
                    mapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** Renderer stand-in for moving the view to fit these points (used by the overlay utils' zoomToSpan). */
    public void showSpan(List<LatLng> points) {
        shownSpan = new ArrayList<LatLng>(points);
    }

    /** Test helper: the points the view was last fitted to, or null. */
    public List<LatLng> getShownSpan() {
        return shownSpan;
    }

    /** Test helper: everything on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    /** Test helper: the markers on the map, in the order added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** Test helper: taps the marker, as the user would; returns what the listener returned (false without one). */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void destroy() {
        destroyed = true;
        clear();
    }
}
