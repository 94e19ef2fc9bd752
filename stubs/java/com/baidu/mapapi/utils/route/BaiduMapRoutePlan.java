/**
 * Stand-in for the Baidu map SDK's BaiduMapRoutePlan (not served): "open Baidu Maps" is a plain
 * stand-in that only records the last driving-route request (see getLastDrivingRoute()).
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    private static RouteParaOption lastDrivingRoute;

    public static void openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        lastDrivingRoute = para;
    }

    /** The option of the last openBaiduMapDrivingRoute call, or null. */
    public static RouteParaOption getLastDrivingRoute() {
        return lastDrivingRoute;
    }

    public static void clearLastDrivingRoute() {
        lastDrivingRoute = null;
    }
}
