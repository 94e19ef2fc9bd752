/** Stand-in for the Baidu map SDK's PoiSortType (not served). */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
