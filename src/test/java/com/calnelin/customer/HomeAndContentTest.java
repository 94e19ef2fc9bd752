/*
 * Robolectric tests that drive MainActivity's home, topics and Mine tabs, the message list,
 * WebActivity and the chat screens against the test server inherited from AppTestCase. Each test
 * clicks views through the inherited helpers and then checks the intent that was started, the
 * views, the values saved in SPUtils or how many requests reached the server. The SPUtils
 * singleton, the application's location client and the server's request log are shared, so the
 * order of steps matters: a login earlier in a test changes where later clicks lead. Three private
 * helpers count requests, drag a pull-to-refresh list by touch, and fetch a page over HTTP.
 */
package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.calnelin.customer.application.CarCustomerApplication;
import com.calnelin.customer.receiver.MessageReceiver;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.weixinpay.AppRegister;
import com.calnelin.customer.weixinpay.Constants;
import com.calnelin.customer.wxapi.WXEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;

/** J22-J27: home tab, topics, messages, web pages, customer service, push and IM plumbing. */
public class HomeAndContentTest extends AppTestCase {

    /**
     * The URL the first topic row must open. It is also expected as the share URL and as the page
     * the WebView loads first, and it is fetched to read the page's comment count.
     */
    private static final String TOPIC_URL = "http://topics.example/mobile/topicDetail.html?id=1012";

    /** J22: city, tiles (cached), banner, login prompt, tile/banner pages and every entry. */
    @Test
    public void homeShowsCityTilesAndBannerAndOpensItsEntries() {
        // The cached city is saved before the activity is built, so the first location callback
        // can see whether the home screen showed it before any fix arrived.
        SPUtils.getInstance().saveCity("芜湖市");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class);
        // A one-element array, because the anonymous listener below can only write to an
        // effectively final local.
        String[] cityBeforeFix = new String[1];
        ((CarCustomerApplication) app).mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                cityBeforeFix[0] = text(first.get(), R.id.tv_city);
                ((CarCustomerApplication) app).mLocationClient.unRegisterLocationListener(this);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        // setup() runs create, start and resume. The assertion that follows relies on the listener
        // having fired by then.
        MainActivity main = first.setup().get();
        assertEquals("芜湖市", cityBeforeFix[0]);
        TextView city = main.findViewById(R.id.tv_city);
        TextView banner = main.findViewById(R.id.tv_banner);
        // After the fix, tv_city changes to the located city, and the city and coordinates are
        // stored in SPUtils. The update is asynchronous, so the test polls for it.
        waitUntil(() -> "马鞍山市".equals(city.getText().toString()));
        assertEquals("马鞍山市", SPUtils.getInstance().readCity());
        assertEquals(31.6705, SPUtils.getInstance().readLatitude(), 1e-6);
        assertEquals(118.5063, SPUtils.getInstance().readLongitude(), 1e-6);
        waitUntil(() -> "新用户注册即送洗车优惠券".equals(banner.getText().toString()));
        TextView title1 = main.findViewById(R.id.tv_title1);
        waitUntil(() -> "会员洗车".equals(title1.getText().toString()));
        assertEquals("充值享更多优惠", text(main, R.id.tv_subtitle1));
        assertEquals("新店开业", text(main, R.id.tv_title4));
        // The tile image loads asynchronously, so the test waits for a non-null drawable.
        waitUntil(() -> ((ImageView) main.findViewById(R.id.img_4)).getDrawable() != null);
        // No member is logged in yet, so the login prompt shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());

        // Each click is followed by a check of the activity it started, so an entry that starts
        // nothing, or starts the wrong screen, fails at that point.
        click(main, R.id.tv_login);
        nextStarted(LoginActivity.class);
        click(main, R.id.img_1);
        Intent web = nextStarted(WebActivity.class);
        assertEquals("会员洗车", web.getStringExtra(WebActivity.EXTRA_TITLE));
        // The tile and the banner open WebActivity with the title and URL the server sent for
        // them.
        assertEquals("http://service.example/mobile/article.html?id=1", web.getStringExtra(WebActivity.EXTRA_URL));
        click(main, R.id.tv_banner);
        web = nextStarted(WebActivity.class);
        assertEquals("新用户注册即送洗车优惠券", web.getStringExtra(WebActivity.EXTRA_TITLE));
        assertEquals("http://service.example/mobile/banner.html?id=1", web.getStringExtra(WebActivity.EXTRA_URL));

        click(main, R.id.tv_wash);
        nextStarted(WashActivity.class);
        click(main, R.id.tv_keepfit);
        nextStarted(KeepActivity.class);
        click(main, R.id.tv_GasStation);
        // Gas stations and parking share SearchListActivity and are told apart by EXTRA_TYPE, 0
        // and 1. The -1 default makes a missing extra fail the assertion.
        assertEquals(0, nextStarted(SearchListActivity.class).getIntExtra("EXTRA_TYPE", -1));
        click(main, R.id.tv_parking);
        assertEquals(1, nextStarted(SearchListActivity.class).getIntExtra("EXTRA_TYPE", -1));
        click(main, R.id.tv_4S);
        nextStarted(CarBrandListActivity.class);
        click(main, R.id.img_vip);
        nextStarted(VipActivity.class);
        // Pay code and scan need a member. Before loginAsSeedMember both open LoginActivity;
        // afterwards they open PayCodeActivity and ScanActivity.
        click(main, R.id.tv_paycode);
        nextStarted(LoginActivity.class);
        click(main, R.id.img_search);
        nextStarted(LoginActivity.class);
        loginAsSeedMember();
        click(main, R.id.tv_paycode);
        nextStarted(PayCodeActivity.class);
        click(main, R.id.img_search);
        nextStarted(ScanActivity.class);

        // the home tab comes back while a location is still being sought, and the user leaves
        // before it is found: the fix reaches no home view
        LocationClient client = ((CarCustomerApplication) app).mLocationClient;
        tab(main, 1);
        client.start();
        tab(main, 0);
        // The activity is destroyed before the client restarts, so the next fix is delivered after
        // the home views are gone. No assertion follows, so this step fails only if delivering
        // that fix throws.
        first.pause().stop().destroy();
        client.stop();
        client.start();
        shadowOf(Looper.getMainLooper()).idle();

        // on the next start, with no server reply, the cached tiles show
        server.stop();
        MainActivity again = launch(MainActivity.class);
        assertEquals("会员洗车", text(again, R.id.tv_title1));
        assertEquals("新店开业", text(again, R.id.tv_title4));
        // With no server reply, the tiles come from the cache but the banner falls back to its
        // default text.
        assertEquals("欢迎使用金大咖", text(again, R.id.tv_banner));
        // The seed member logged in earlier in this test is still stored, so the login prompt ends
        // up hidden.
        waitUntil(() -> again.findViewById(R.id.tv_login).getVisibility() == View.GONE);
    }

    /** J23: 10 topics a page, pull-up for more, pull-down reloads; a row opens its page, the icon messages. */
    @Test
    public void topicsPageAndOpenTheirDetail() {
        MainActivity main = launch(MainActivity.class);
        tab(main, 2);
        PullToRefreshListView ptr = main.findViewById(R.id.pull_refresh_listview);
        ListView list = ptr.getRefreshableView();
        // The first page holds 10 topics.
        waitUntil(() -> rows(list) == 10);
        View first = row(list, 0);
        assertEquals("夏季洗车要注意什么？", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("06-20 09:30", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("326", ((TextView) first.findViewById(R.id.tv_saw)).getText().toString());
        assertEquals("41", ((TextView) first.findViewById(R.id.tv_total)).getText().toString());

        pull(ptr, true);
        // A pull-up loads the next page. Only two more rows arrive, so the server holds 12 topics.
        waitUntil(() -> rows(list) == 12);
        // a refresh that fails keeps both pages, and the next pull-up asks for the page after them
        offline(() -> {
            pull(ptr, false);
            waitUntil(() -> !ptr.isRefreshing());
        });
        pull(ptr, true);
        // Requests: 1 is page one, 2 is page two, and the offline refresh never reaches the
        // server. So the third request is this pull-up, which brings no rows, and the list stays
        // at 12.
        waitUntil(() -> count("subject/getSubjectPage.do") == 3 && !ptr.isRefreshing());
        assertEquals(12, rows(list));
        pull(ptr, false);
        // A pull-down replaces both pages with the first page only, which takes a fourth request.
        waitUntil(() -> rows(list) == 10);
        assertEquals(4, count("subject/getSubjectPage.do"));

        // Item positions passed to performItemClick count the header views the pull-to-refresh
        // list adds, so the first row's position is offset by getHeaderViewsCount().
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent web = nextStarted(WebActivity.class);
        assertEquals("话题详情", web.getStringExtra(WebActivity.EXTRA_TITLE));
        assertEquals(TOPIC_URL, web.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals(TOPIC_URL, web.getStringExtra(WebActivity.EXTRA_SHAREURL));
        assertTrue(web.getBooleanExtra(WebActivity.EXTRA_SHARE, false));
        assertTrue(web.getBooleanExtra(WebActivity.EXTRA_COMMENT, false));
        // The topic object itself is passed along; the page's share and comment features read it.
        assertNotNull(web.getSerializableExtra(WebActivity.EXTRA_TOPIC));

        click(main, R.id.img_message);
        nextStarted(MessageActivity.class);
    }

    /** J24: messages (10 a page) from Mine; a message opens 消息详情 with a URL the server accepts. */
    @Test
    public void messagesOpenTheirPage() throws Exception {
        // The member logs in before launch, so the Mine tab's message icon leads to
        // MessageActivity and not to LoginActivity.
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class);
        tab(main, 3);
        click(main, R.id.img_message);
        MessageActivity messages = openNext(MessageActivity.class);
        assertEquals("消息通知", text(messages, R.id.tv_title));
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        waitUntil(() -> rows(list) == 10);
        assertEquals("端午节门店营业时间调整通知", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-06-08 09:00", ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString());

        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent web = nextStarted(WebActivity.class);
        assertEquals("消息详情", web.getStringExtra(WebActivity.EXTRA_TITLE));
        String url = web.getStringExtra(WebActivity.EXTRA_URL);
        // Only the prefix is checked, because the checksum at the end varies. fetch then proves
        // the server accepts the full URL: it answers 200 and returns the message body.
        assertTrue(url, url.startsWith("http://carservice.example/mobile/message.html?messageId=1112&from=android&checksum="));
        assertTrue(fetch(url).contains("端午节期间各合作门店营业时间为9:00-17:00。"));
    }

    /** J25: a topic page: title, load and progress, share, comment (login, empty, posted), back. */
    @Test
    public void webPageLoadsSharesCommentsAndGoesBack() throws Exception {
        MainActivity main = launch(MainActivity.class);
        tab(main, 2);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        waitUntil(() -> rows(list) == 10);
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        WebActivity page = openNext(WebActivity.class);

        assertEquals("话题详情", text(page, R.id.tv_title));
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadowWeb = shadowOf(webView);
        assertEquals(TOPIC_URL, shadowWeb.getLastLoadedUrl());
        ProgressBar bar = page.findViewById(R.id.web_progressBar);
        // The chrome client is driven directly. Below 100 the bar shows the given progress; at 100
        // it hides.
        shadowWeb.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowWeb.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());

        click(page, R.id.img_menu);
        // ShareAction keeps the last share that was built, so its web title, description and URL
        // can be checked after the menu click.
        ShareAction share = ShareAction.getLastShare();
        assertEquals(TOPIC_URL, share.getWeb().toUrl());
        assertEquals("夏季洗车要注意什么？", share.getWeb().getTitle());
        assertEquals("高温天气洗车小贴士", share.getWeb().getDescription());

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_comment).getVisibility());
        EditText comment = page.findViewById(R.id.et_comment);
        comment.setText("很有用");
        // Committing while logged out sends the user to LoginActivity first.
        click(page, R.id.img_commit);
        nextStarted(LoginActivity.class);
        loginAsSeedMember();
        comment.setText("");
        // An empty comment is rejected with a toast, and the page on the server still shows one
        // comment, so nothing was posted.
        click(page, R.id.img_commit);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertTrue(fetch(TOPIC_URL).contains("评论（1）"));
        comment.setText("很有用");
        click(page, R.id.img_commit);
        // A successful post reloads the WebView once and clears the input. Fetching the page then
        // shows two comments, including the new text.
        waitUntil(() -> shadowWeb.getReloadInvocations() == 1);
        assertEquals("", comment.getText().toString());
        String reloaded = fetch(TOPIC_URL);
        assertTrue(reloaded.contains("评论（2）"));
        assertTrue(reloaded.contains("很有用"));

        // a link followed inside the page: back returns to the start page, a second back closes
        shadowWeb.pushEntryToHistory(TOPIC_URL);
        shadowWeb.pushEntryToHistory("http://topics.example/mobile/topicDetail.html?id=1011");
        // When the WebView has history, back steps back inside the page and the activity stays
        // open.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TOPIC_URL, webView.getUrl());
        assertFalse(page.isFinishing());
        click(page, R.id.img_back);
        assertTrue(page.isFinishing());

        // a page opened without the comment flag has no comment bar and no share
        Intent plain = new Intent(app, WebActivity.class).putExtra(WebActivity.EXTRA_TITLE, "会员洗车")
                .putExtra(WebActivity.EXTRA_URL, "http://service.example/mobile/article.html?id=1");
        // This page is opened with only a title and a URL, without the comment or share extras.
        WebActivity article = launch(WebActivity.class, plain);
        assertEquals(View.GONE, article.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.img_menu).getVisibility());
    }

    /** J26: online service through the IM stand-in, its failure and login branches, hotline, contact us, conversation list. */
    @Test
    public void serviceChatHotlineContactAndConversationList() {
        MainActivity main = launch(MainActivity.class);
        tab(main, 1);
        // A visitor who is not logged in is sent to LoginActivity before any chat.
        click(main, R.id.tv_conversation);
        nextStarted(LoginActivity.class);

        loginAsSeedMember();
        CarCustomerApplication application = (CarCustomerApplication) app;
        // The application's flag decides the outcome: false gives a failure toast, and true starts
        // the conversation screen.
        application.setRyLoginSuccess(false);
        click(main, R.id.tv_conversation);
        assertEquals("连接客服失败", ShadowToast.getTextOfLatestToast());
        application.setRyLoginSuccess(true);
        click(main, R.id.tv_conversation);
        // The chat intent is matched to its activity by resolve and then given that class
        // explicitly, so launch can build the screen.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), resolve(chat));
        ConversationActivity conversation = launch(ConversationActivity.class, chat.setClassName(app, resolve(chat)));
        assertEquals("在线咨询", text(conversation, R.id.tv_title));
        assertTrue(conversation.getSupportFragmentManager().findFragmentById(R.id.conversation) instanceof ConversationFragment);

        click(main, R.id.tv_call);
        // While nothing handles ACTION_DIAL, the call entry starts no activity. Once a dialer is
        // registered for the hotline URI, it starts ACTION_DIAL with that number.
        assertNull(shadowOf(app).getNextStartedActivity());
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550100000")), dialer);
        click(main, R.id.tv_call);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05550100000", dial.getDataString());

        tab(main, 3);
        click(main, R.id.tv_contact);
        ContactActivity contact = openNext(ContactActivity.class);
        click(contact, R.id.tv_contact1);
        // The first contact entry only shows a toast while the QQ package is missing. After the
        // package is installed, the second entry starts the QQ chat URI.
        assertEquals("未安装QQ应用", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        click(contact, R.id.tv_contact2);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1", shadowOf(app).getNextStartedActivity().getDataString());

        // The conversation list is reached through a URI route, and resolve confirms that
        // ConversationListActivity handles it.
        Intent listIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.calnelin.customer/conversationlist?type=private"));
        assertEquals(ConversationListActivity.class.getName(), resolve(listIntent));
        ConversationListActivity conversations = launch(ConversationListActivity.class, listIntent.setClass(app, ConversationListActivity.class));
        assertEquals("好友列表", text(conversations, R.id.tv_title));
        assertTrue(conversations.getSupportFragmentManager().findFragmentById(R.id.conversationlist) instanceof ConversationListFragment);
    }

    /** J27: IM connect on start, push alias on login; the IM listener and the WeChat receiver are registered. */
    @Test
    public void pushAndImPlumbing() throws Exception {
        CarCustomerApplication application = (CarCustomerApplication) app;
        WXAPIFactory.createWXAPI(app, null).registerApp(null);
        JPushInterface.setAliasAndTags(app, null, null, null);
        // Incoming IM messages are handled by MessageReceiver.
        assertTrue(RongIM.getReceiveMessageListener() instanceof MessageReceiver);
        Intent wxRefresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The WeChat refresh broadcast is received by AppRegister. Delivering it registers
        // Constants.APP_ID with the WeChat API.
        assertEquals(AppRegister.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(wxRefresh, 0).get(0).activityInfo.name);
        app.sendBroadcast(wxRefresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.APP_ID, WXAPIFactory.getRegisteredAppId());
        // getActivityInfo throws if WXEntryActivity is not declared in the manifest, so a non-null
        // result proves it is.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0));

        // a stored member without an IM token does not connect
        loginAsSeedMember();
        // A stored member alone does not connect to IM; a token must be saved too. After a token
        // is saved, a relaunch connects with exactly that token.
        launch(MainActivity.class);
        assertFalse(application.isRyLoginSuccess());
        SPUtils.getInstance().saveRongCloudToken("start-token");
        launch(MainActivity.class);
        waitUntil(application::isRyLoginSuccess);
        assertEquals("start-token", RongIM.getConnectedToken());

        // The flag and the stored member are cleared, so the connection, alias and tags checked
        // below can only come from this login.
        application.setRyLoginSuccess(false);
        SPUtils.getInstance().saveMemberId("");
        SPUtils.getInstance().savePhone("");
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(SEED_PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(SEED_PASSWORD);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        waitUntil(application::isRyLoginSuccess);
        String id = server.memberId(SEED_PHONE);
        // The push alias is "member" followed by the member id, and the only tag is "member". The
        // IM token is the one the server issued for that id.
        assertEquals("member" + id, JPushInterface.getAlias());
        assertEquals(Collections.singleton("member"), JPushInterface.getTags());
        assertEquals("stub-ry-token-" + id, RongIM.getConnectedToken());
    }

    // ---- helpers ----



    /** The row view of a list item, as the list draws it. */

    private int count(String api) {
        // Any request whose text contains the API path counts once, even if the path appears in it
        // more than once.
        int n = 0;
        for (String request : server.requests()) {
            if (request.contains(api)) {
                n++;
            }
        }
        return n;
    }

    /** Drags the list by touch: up at its end loads more, down at its start reloads. */
    private static void pull(PullToRefreshListView ptr, boolean up) {
        ListView list = ptr.getRefreshableView();
        // Thirty scrolls of half the list's height move the list to its end or its start, where
        // the drag can trigger loading.
        for (int i = 0; i < 30; i++) {
            list.scrollListBy(up ? list.getHeight() / 2 : -list.getHeight() / 2);
        }
        // The finger moves from 80% to 20% of the height for a pull-up, and the other way for a
        // pull-down. There are ten moves, 10 ms apart, and the finger lifts at 120 ms. For a
        // height of 1000, a pull-up goes 800, 740, …, 200.
        float x = ptr.getWidth() / 2f;
        float from = ptr.getHeight() * (up ? 0.8f : 0.2f);
        float to = ptr.getHeight() * (up ? 0.2f : 0.8f);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
        // Idling the main looper runs the load or refresh that the touch events queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page as the WebView would load it, through the proxy to the stand-in server. */
    private static String fetch(String url) throws Exception {
        // The status must be 200 before the body is read. The body is decoded as UTF-8 so the
        // Chinese text in it compares correctly.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
