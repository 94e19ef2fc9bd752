/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch (not served): plain stand-in whose driving
 * search answers, on the main looper, one straight route from start to end (NO_ERROR), or
 * RESULT_NOT_FOUND with no route when a node has no location.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        SearchResult.ERRORNO error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (option.from != null && option.from.location != null && option.to != null && option.to.location != null) {
            lines.add(new DrivingRouteLine(option.from.location, option.to.location));
            error = SearchResult.ERRORNO.NO_ERROR;
        }
        final DrivingRouteResult result = new DrivingRouteResult(error, lines);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Nothing is delivered after destroy().
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
