package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.MyVolley;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Base of the app's tests: a fresh stand-in backend per test, reached through the JVM proxy
 * setting, and helpers to wait for the app's network answers on the (paused) main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    /** The seed member of stubs/server/seed.json. */
    protected static final String SEED_PHONE = "13800000000";
    protected static final String SEED_PASSWORD = "123456";

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        // The app's request queue is static and outlives a test, while the main looper drops the
        // deliveries a test left undone; a request never delivered would hold back every later one
        // for the same URL. Each test starts with a new queue, as a new app process would.
        try {
            MyVolley.getRequestQueue().stop();
        } catch (IllegalStateException noQueueYet) {
            // the first test of this JVM
        }
        MyVolley.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the steps with the server out of reach, as with no network; then reaches it again. */
    protected static void offline(Runnable steps) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Stores the seed member as logged in, as LoginActivity does. */
    protected void loginAsSeedMember() {
        SPUtils.getInstance().saveMemberId(server.memberId(SEED_PHONE));
        SPUtils.getInstance().savePhone(SEED_PHONE);
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity the app started; fails if it is not of the given class. */
    protected Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity the app started next, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNext(Class<T> expected) {
        return launch(expected, nextStarted(expected));
    }

    /** Taps the main screen's tab at the given index. */
    protected static void tab(MainActivity main, int index) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity class the system would open for an intent, or null. */
    protected String resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Taps the 我的 tab; returns the screen once the tab shows. */
    protected static View openMineTab(MainActivity main) {
        tab(main, 3);
        waitUntil(() -> main.findViewById(R.id.rl_mine_top) != null);
        return main.findViewById(R.id.rl_mine_top).getRootView();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The pull-to-refresh list of a screen. */
    protected static ListView listOf(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
    }

    /** A new view of the list's row i (header rows not counted). */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** Hands the callee's result back to the caller, as the system does when the callee finishes. */
    protected static void deliver(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list, header and footer rows left out. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
