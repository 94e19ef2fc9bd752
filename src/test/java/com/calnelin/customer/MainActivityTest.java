/*
 * Walks the app's first launch: the splash screen hands over to the main screen once simulated
 * time passes, the main screen's four tab titles are checked in order, and a tap on the last tab
 * while logged out opens login and leaves the home tab selected.
 */
package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/** J1: splash, then the main screen with its four tabs; 我的 needs a login. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void splashOpensMainWithFourTabsAndMineAsksForLogin() {
        SplashActivity splash = launch(SplashActivity.class);
        // The splash is only expected to have started the main screen after one second of
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MainActivity main = openNext(MainActivity.class);
        assertEquals(true, splash.isFinishing());

        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"首页", "服务", "话题", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_tv)).getText().toString());
        }

        tabs.getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(LoginActivity.class);
        assertEquals(MainActivity.TAB_HOME, main.mCurrentTab);
        assertEquals(0, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }
}
