/**
 * Stand-in for the Baidu map SDK's PoiSearch (not served): a small working nearby search over the
 * classpath resource /baidu-poi.json. A place matches when its name or tag contains the keyword
 * and it lies within the radius (great-circle metres); matches come nearest first, paged
 * (0-based pageNum, 10 a page). Nothing found, or a page past the end, gives RESULT_NOT_FOUND.
 * The result is posted to the listener on the main looper.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static List<JSONObject> places;

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        // The search runs at once on the calling thread against the bundled file, where the Baidu
        // SDK sends the query to its online service.
        final PoiResult result = search(option);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Nothing is delivered after destroy().
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static PoiResult search(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        if (keyword.length() > 0 && option.location != null) {
            for (JSONObject place : loadPlaces()) {
                String name = place.optString("name");
                if (!name.contains(keyword) && !place.optString("tag").contains(keyword)) {
                    continue;
                }
                PoiInfo info = new PoiInfo();
                info.name = name;
                info.address = place.optString("address");
                info.phoneNum = place.optString("phone", null);
                info.location = new LatLng(place.optDouble("lat"), place.optDouble("lng"));
                if (DistanceUtil.getDistance(option.location, info.location) <= option.radius) {
                    found.add(info);
                }
            }
        }
        // Always nearest first: the option's sortType is ignored here, while the Baidu SDK orders
        // by it.
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                        DistanceUtil.getDistance(option.location, b.location));
            }
        });
        int from = Math.max(0, option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        List<PoiInfo> page = from < to ? new ArrayList<PoiInfo>(found.subList(from, to)) : new ArrayList<PoiInfo>();
        return new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                : SearchResult.ERRORNO.NO_ERROR, page);
    }

    private static synchronized List<JSONObject> loadPlaces() {
        if (places == null) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            try {
                InputStream in = PoiSearch.class.getResourceAsStream("/baidu-poi.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i));
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read /baidu-poi.json", e);
            }
            places = list;
        }
        return places;
    }
}
