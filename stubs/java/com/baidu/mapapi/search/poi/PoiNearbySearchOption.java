/** Stand-in for the Baidu map SDK's PoiNearbySearchOption (not served): keyword, centre, radius (metres) and page. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    String keyword;
    LatLng location;
    int radius;
    int pageNum;
    /**
     * Fixed at 10 here, with no setter, though the Baidu SDK offers pageCapacity(int).
     */
    int pageCapacity = 10;
    PoiSortType sortType = PoiSortType.distance_from_near_to_far;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** 0-based page. */
    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }
}
