/*
 * Exercises the nearby-place search list, the map screen in its route and all-markers modes, the
 * wash store list with its store detail, and the maintenance package list, each reached as a user
 * would reach it. Each test first stores a location fix, through the main screen or directly in
 * SPUtils, because the lists and distances are worked out from it. Screens hand off by intents:
 * each started intent is checked with nextStarted, and where the screen itself matters it is built
 * with openNext or launch. Data comes from the test server, and asynchronous loads are awaited
 * with waitUntil before any assertion.
 */
package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.calnelin.customer.bean.SearchResult;
import com.calnelin.customer.util.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView4Header;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** J11-J14: nearby search, maps, wash stores and their detail, maintenance packages. */
public class NearbyAndStoresTest extends AppTestCase {

    /** J11: home 加油站 lists stations nearest first, pages, reloads; row route/call and the map of all. */
    @Test
    public void nearbyStationsPageAndOpenRouteCallAndMap() {
        // Waits until the home tab has stored a location fix, which the search list needs.
        MainActivity main = home();
        click(main, R.id.tv_GasStation);
        SearchListActivity list = openNext(SearchListActivity.class);
        assertEquals("加油站", text(list, R.id.tv_title));
        PullToRefreshListView ptr = list.findViewById(R.id.pull_refresh_listview);
        ListView lv = ptr.getRefreshableView();
        // The first page holds ten stations, and adapter() strips the pull-to-refresh wrapper so
        // the count covers stations only.
        waitUntil(() -> adapter(lv).getCount() == 10);
        assertEquals("中国石化湖南路加油站", text(row(lv, 0), R.id.tv_name));
        assertEquals("中国石油雨山路加油站", text(row(lv, 1), R.id.tv_name));

        // BOTH allows paging by pulling up and a full reload by pulling down.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // The refresh callbacks are called directly rather than through a drag gesture.
        list.onPullUpToRefresh(ptr);
        waitUntil(() -> adapter(lv).getCount() == 11); // the 12th station lies beyond 20 km
        list.onPullUpToRefresh(ptr);
        // A further page beyond the last result finds nothing, so a toast appears and the eleven
        // rows stay.
        waitForToast("未找到结果");
        assertEquals(11, adapter(lv).getCount());
        // Pulling down replaces the paged rows with the first page again, taking the count from 11
        // back to 10.
        list.onPullDownToRefresh(ptr);
        waitUntil(() -> adapter(lv).getCount() == 10);

        // Row 2 is a station without a phone number, so its number is hidden and its call button
        // is disabled.
        View noPhone = row(lv, 2);
        assertEquals(View.GONE, noPhone.findViewById(R.id.tv_phone).getVisibility());
        assertFalse(noPhone.findViewById(R.id.tv_call).isEnabled());
        View first = row(lv, 0);
        assertEquals("0555-2381106", text(first, R.id.tv_phone));
        // Without a registered dialer the ACTION_DIAL intent would have nothing to resolve to.
        allowDial();
        first.findViewById(R.id.tv_call).performClick();
        // Taking the dial intent here leaves the route tap's intent as the next one started.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0555-2381106", dial.getDataString());

        first.findViewById(R.id.tv_route).performClick();
        Intent route = nextStarted(MapActivity.class);
        assertEquals("中国石化湖南路加油站", ((PoiInfo) route.getParcelableExtra(MapActivity.EXTRA_POI)).name);
        // The default here is TYPE_ROUTE itself, so this passes whether the extra is set to route
        // or left out.
        assertEquals(MapActivity.TYPE_ROUTE, route.getIntExtra(MapActivity.EXTRA_TYPE, MapActivity.TYPE_ROUTE));

        click(list, R.id.img_menu);
        Intent map = nextStarted(MapActivity.class);
        // Here the default is -1, so the map-mode extra must really be present.
        assertEquals(MapActivity.TYPE_MAP, map.getIntExtra(MapActivity.EXTRA_TYPE, -1));
        // After the reload only ten stations are loaded, and all ten are handed to the map.
        assertEquals(10, map.getParcelableArrayListExtra(MapActivity.EXTRA_POILIST).size());
        assertEquals(R.drawable.map_gas, map.getIntExtra(MapActivity.EXTRA_ICON, 0));
    }

    /** J11 branch: a keyword without places nearby (a 4S brand here) toasts and lists nothing. */
    @Test
    public void nearbySearchWithoutMatchToastsNotFound() {
        // Stores the fix directly so the list can be launched without the main screen.
        savePosition();
        Intent intent = new Intent(app, SearchListActivity.class)
                .putExtra(SearchListActivity.EXTRA_TYPE, SearchListActivity.TYPE_4S)
                .putExtra(SearchListActivity.EXTRA_4S_NAME, "法拉利");
        SearchListActivity list = launch(SearchListActivity.class, intent);
        assertEquals("法拉利", text(list, R.id.tv_title));
        waitForToast("未找到结果");
        // A failed search adds no rows, so the list stays empty.
        assertEquals(0, adapter(((PullToRefreshListView) list.findViewById(R.id.pull_refresh_listview)).getRefreshableView()).getCount());
    }

    /** J12: route mode (place, distance, route, navigation) and map mode (markers, tap, route button). */
    @Test
    public void mapShowsRouteToAPlaceAndMarkersOfAll() {
        savePosition();
        SearchListActivity list = launch(SearchListActivity.class,
                new Intent(app, SearchListActivity.class).putExtra(SearchListActivity.EXTRA_TYPE, SearchListActivity.TYPE_STATION));
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        waitUntil(() -> adapter(lv).getCount() == 10);

        row(lv, 0).findViewById(R.id.tv_route).performClick();
        MapActivity route = openNext(MapActivity.class);
        assertEquals("路线规划", text(route, R.id.tv_title));
        assertEquals(View.VISIBLE, route.findViewById(R.id.ll_poi).getVisibility());
        assertEquals("中国石化湖南路加油站", text(route, R.id.tv_name));
        assertEquals("马鞍山市花山区湖南西路56号", text(route, R.id.tv_addr));
        assertEquals("0555-2381106", text(route, R.id.tv_phone));
        // This station shows its distance in metres, 400米, while the second station's 1100 m shows
        // as 1公里.
        assertEquals("400米", text(route, R.id.tv_dis));
        assertEquals("开始导航", text(route, R.id.tv_route));
        BaiduMap routeMap = map(route);
        // The route is drawn after an asynchronous search, so the test waits until a polyline
        // overlay appears.
        waitUntil(() -> routeMap.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        click(route, R.id.tv_route);
        // The navigation request is recorded; it starts at the saved fix, latitude 31.6705, and
        // ends at the station.
        RouteParaOption nav = BaiduMapRoutePlan.getLastDrivingRoute();
        assertEquals(31.6705, nav.getStartPoint().latitude, 1e-9);
        assertEquals(31.673877, nav.getEndPoint().latitude, 1e-9);
        row(lv, 1).findViewById(R.id.tv_route).performClick();
        assertEquals("1公里", text(openNext(MapActivity.class), R.id.tv_dis)); // 1100 m

        click(list, R.id.img_menu);
        MapActivity all = openNext(MapActivity.class);
        assertEquals("加油站", text(all, R.id.tv_title));
        BaiduMap allMap = map(all);
        // Markers appear once the map mode's data arrives: one per station, ten here, each with
        // the gas icon.
        waitUntil(() -> allMap.getMarkers().size() == 10);
        assertEquals(R.drawable.map_gas, allMap.getMarkers().get(0).getIcon().getResourceId());
        assertTrue(allMap.isMyLocationEnabled());
        assertEquals(View.GONE, all.findViewById(R.id.ll_poi).getVisibility());
        // Tapping a marker returns true and fills the place panel, which stays hidden until then.
        assertTrue(allMap.performMarkerClick(allMap.getMarkers().get(2)));
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_poi).getVisibility());
        assertEquals("中国石化九华路加油站", text(all, R.id.tv_name));
        // This station has no phone, so, as in the list, its number is hidden and calling is
        // disabled; map mode also hides the distance.
        assertEquals(View.GONE, all.findViewById(R.id.tv_phone).getVisibility());
        assertFalse(all.findViewById(R.id.tv_call).isEnabled());
        assertEquals(View.GONE, all.findViewById(R.id.tv_dis).getVisibility());
        // From map mode the route button opens another map screen for the chosen place without a
        // type extra. Read with a TYPE_ROUTE default, as in the first test, that counts as route
        // mode.
        click(all, R.id.tv_route);
        Intent again = nextStarted(MapActivity.class);
        assertEquals("中国石化九华路加油站", ((PoiInfo) again.getParcelableExtra(MapActivity.EXTRA_POI)).name);
        assertFalse(again.hasExtra(MapActivity.EXTRA_TYPE));

        // the map left before its location fix comes never gets it
        ActivityController<MapActivity> left = Robolectric.buildActivity(MapActivity.class, all.getIntent()).create();
        BaiduMap leftMap = map(left.get());
        left.destroy();
        // Running the queued work after destroy must not switch the location layer on.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(leftMap.isMyLocationEnabled());
    }

    /** J13: 洗车 lists stores, pages, sorts, maps them once; a store shows its detail and goes to the map. */
    @Test
    public void washStoresPageSortMapAndStoreDetail() {
        MainActivity main = home();
        click(main, R.id.tv_wash);
        WashActivity wash = openNext(WashActivity.class);
        ListView lv = wash.findViewById(R.id.lv);
        // Ten stores make the first page, nearest first.
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        assertEquals("驰洁汽车美容（解放路店）", text(row(lv, 0), R.id.tv_name));
        // Distances show as metres, 435m, or as kilometres with one decimal, so 1.238 km shows as
        // 1.2km.
        assertEquals("435m", text(row(lv, 0), R.id.tv_distance));
        assertEquals("1.2km", text(row(lv, 2), R.id.tv_distance)); // 1.238 km
        PullToRefreshScrollView4Header ptr = wash.findViewById(R.id.pull_refresh_scrollview);
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // Pulling up adds the next page: one more store, 博望快洗, at row 10.
        wash.onPullUpToRefresh(ptr);
        waitUntil(() -> lv.getAdapter().getCount() == 11);
        assertEquals("博望快洗", text(row(lv, 10), R.id.tv_name));
        // 博望快洗 has no picture: a row recycled from a store with one shows none
        ListAdapter stores = lv.getAdapter();
        // A fresh row for store 0 is built, and the test waits for its picture, which loads
        // asynchronously.
        View recycled = stores.getView(0, null, lv);
        ImageView picture = recycled.findViewById(R.id.img);
        waitUntil(() -> picture.getDrawable() != null);
        // Passing that row back as the recycled view for row 10 must clear the old picture.
        stores.getView(10, recycled, lv);
        assertNull(picture.getDrawable());

        // Choosing the comment sort reloads the first ten stores in a new order, so the wait
        // checks both the count and the new first row.
        click(wash, R.id.rb_comment);
        waitUntil(() -> lv.getAdapter().getCount() == 10 && "雨山汽车养护中心".equals(text(row(lv, 0), R.id.tv_name)));
        assertEquals("江东汽车美容会所", text(row(lv, 1), R.id.tv_name));
        assertEquals("金牌洗车（湖北路店）", text(row(lv, 2), R.id.tv_name));
        // Switching back to distance restores the nearest-first order.
        click(wash, R.id.rb_distance);
        waitUntil(() -> lv.getAdapter().getCount() == 10 && "驰洁汽车美容（解放路店）".equals(text(row(lv, 0), R.id.tv_name)));

        // The map tap first fetches every store in one request, hence the wait before reading the
        // started intent.
        click(wash, R.id.tv_map);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent map = nextStarted(MapActivity.class);
        // All eleven stores go to the map, not just the ten listed after the re-sort.
        assertEquals(11, map.getParcelableArrayListExtra(MapActivity.EXTRA_POILIST).size());
        assertEquals(R.drawable.map_pos_p, map.getIntExtra(MapActivity.EXTRA_ICON, 0));
        assertEquals("洗车", map.getStringExtra(MapActivity.EXTRA_TITLE));
        // A second tap reuses the fetched stores, so only one request with pageSize=99999 reaches
        // the server.
        click(wash, R.id.tv_map);
        nextStarted(MapActivity.class);
        assertEquals(1, server.requests().stream().filter(r -> r.contains("pageSize=99999")).count());

        lv.performItemClick(row(lv, 0), 0, 0);
        Intent storeIntent = nextStarted(StoreActivity.class);
        // The store screen is built from the exact intent the list started.
        StoreActivity store = launch(StoreActivity.class, storeIntent);
        assertEquals("驰洁汽车美容（解放路店）", text(store, R.id.tv_name));
        assertEquals("马鞍山市花山区解放路126号", text(store, R.id.tv_address));
        assertEquals("0555-2100102", text(store, R.id.tv_phone));
        // Two store pictures feed the pager.
        assertEquals(2, ((ViewPager) store.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertFalse(struck(store, R.id.tv_wash) || struck(store, R.id.tv_meirong)); // serviceType 1100
        assertTrue(struck(store, R.id.tv_baoyang) && struck(store, R.id.tv_repair));
        ListView comments = store.findViewById(R.id.lv_comment);
        // Reviews load after the screen opens, so the test waits for their adapter.
        waitUntil(() -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getCount());
        View review = row(comments, 1);
        assertEquals("价格实惠,有待改进", text(review, R.id.tv_content));
        assertEquals(View.VISIBLE, review.findViewById(R.id.rating3).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.rating4).getVisibility());

        // Going to the store opens the map screen with the store's name and location as its place.
        click(store, R.id.tv_go);
        PoiInfo go = nextStarted(MapActivity.class).getParcelableExtra(MapActivity.EXTRA_POI);
        assertEquals("驰洁汽车美容（解放路店）", go.name);
        assertEquals(31.6689, go.location.latitude, 1e-9);

        // a store screen closed stops turning its pictures
        ActivityController<StoreActivity> closed = Robolectric.buildActivity(StoreActivity.class, storeIntent).setup();
        ViewPager pictures = closed.get().findViewById(R.id.viewPager);
        // The closed screen's pager is kept, then four seconds of main-looper time pass, and it
        // must still show its first picture.
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pictures.getCurrentItem());
    }

    /** J13: the wash screen's shortcuts open their screens when logged in, else the login screen. */
    @Test
    public void washShortcutsNeedLogin() {
        savePosition();
        // The screen is launched logged out, so each of the four shortcuts should send the user to
        // login first.
        WashActivity wash = launch(WashActivity.class);
        int[] ids = {R.id.tv_scan, R.id.tv_paycode, R.id.img_chongzhi, R.id.img_invite};
        Class<?>[] screens = {ScanActivity.class, PayCodeActivity.class, PayActivity.class, InviteActivity.class};
        for (int id : ids) {
            click(wash, id);
            nextStarted(LoginActivity.class);
        }
        loginAsSeedMember();
        // The ids and screens arrays pair by index, so each shortcut is checked against its own
        // screen.
        for (int i = 0; i < ids.length; i++) {
            click(wash, ids[i]);
            nextStarted(screens[i]);
        }
    }

    /** J14: 保养 lists packages; their stores (list and map, or 暂无商家) and buying one. */
    @Test
    public void maintenancePackagesStoresMapAndPay() {
        MainActivity main = home();
        click(main, R.id.tv_keepfit);
        KeepActivity keep = openNext(KeepActivity.class);
        ListView lv = keep.findViewById(R.id.listView);
        // Packages load asynchronously, and four are listed.
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(4, lv.getAdapter().getCount());
        View first = row(lv, 0);
        assertEquals("小保养套餐", text(first, R.id.tv_name));
        assertEquals("更换机油、机油滤芯，全车安全检查", text(first, R.id.tv_des));
        assertEquals("298", text(first, R.id.tv_price));
        // The supported-store count, 4, matches the four stores the list then shows.
        assertEquals("支持商户 (4)", text(first, R.id.tv_zhichi));

        first.findViewById(R.id.tv_zhichi).performClick();
        StoreListActivity stores = openNext(StoreListActivity.class);
        assertEquals("小保养套餐", text(stores, R.id.tv_title));
        ListView slv = stores.findViewById(R.id.lv);
        waitUntil(() -> slv.getAdapter() != null);
        assertEquals(4, slv.getAdapter().getCount());
        assertEquals("金牌洗车（湖北路店）", text(row(slv, 0), R.id.tv_name));
        assertEquals("440m", text(row(slv, 0), R.id.tv_distance));
        // The first store, id 101, is passed whole to the store screen as a serializable extra.
        slv.performItemClick(row(slv, 0), 0, 0);
        Intent store = nextStarted(StoreActivity.class);
        assertEquals("101", ((SearchResult.WashInfo) store.getSerializableExtra(StoreActivity.EXTRA_STORE)).id);

        // This button maps the package's stores after fetching them, so the wait is for the
        // started intent.
        first.findViewById(R.id.tv_comment).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent map = nextStarted(MapActivity.class);
        ArrayList<PoiInfo> pois = map.getParcelableArrayListExtra(MapActivity.EXTRA_POILIST);
        assertEquals(4, pois.size());
        assertEquals("金牌洗车（湖北路店）", pois.get(0).name);
        // The map title is 保养 rather than the package name.
        assertEquals("保养", map.getStringExtra(MapActivity.EXTRA_TITLE));
        row(lv, 3).findViewById(R.id.tv_comment).performClick(); // a package no store supports
        waitForToast("暂无商家");

        // Buying needs login; once logged in, the same button opens the pay screen.
        first.findViewById(R.id.tv_pay).performClick();
        nextStarted(LoginActivity.class);
        loginAsSeedMember();
        first.findViewById(R.id.tv_pay).performClick();
        Intent pay = nextStarted(PayActivity.class);
        // In TYPE_KEEP mode the package id, name and price travel as string extras.
        assertEquals(PayActivity.TYPE_KEEP, pay.getIntExtra(PayActivity.EXTRA_TYPE, 0));
        assertEquals("201", pay.getStringExtra(PayActivity.EXTRA_KEEP_ID));
        assertEquals("小保养套餐", pay.getStringExtra(PayActivity.EXTRA_KEEP_NAME));
        assertEquals("298", pay.getStringExtra(PayActivity.EXTRA_KEEP_PRICE));
    }

    // ---- helpers ----

    /** The main screen's home tab, once the location fix is stored. */
    private MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        // Polls until a non-zero latitude is stored, so it relies on none being stored before the
        // test.
        waitUntil(() -> SPUtils.getInstance().readLatitude() != 0);
        return main;
    }

    /** Stores the default location fix, as the home tab does. */
    private static void savePosition() {
        // This is the same latitude, 31.6705, that the navigation check expects as its start.
        SPUtils.getInstance().saveLatitude(31.6705);
        SPUtils.getInstance().saveLongitude(118.5063);
    }

    /** Lets ACTION_DIAL resolve, as on a phone with a dialer. */
    private void allowDial() {
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
        // The dialer component, with an ACTION_DIAL filter that has the default category and the
        // tel scheme, lets a tel: intent resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's own adapter behind a list (without the pull-to-refresh list's loading rows). */
    private static ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // The pull-to-refresh list wraps the app's adapter in a HeaderViewListAdapter for its
        // header rows; unwrapping it keeps counts to the app's own rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row the list's adapter shows at this position. */



    private static boolean struck(Activity activity, int id) {
        // True when the text's paint has the strike-through flag set.
        return (((TextView) activity.findViewById(id)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static BaiduMap map(Activity activity) {
        // The BaiduMap behind the screen's map view.
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }
}
