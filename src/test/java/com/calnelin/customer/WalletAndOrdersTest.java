/*
 * Drives the account, withdrawal, bank-card, record, invite-poster and order-review screens
 * against the base class's test server, checking shown text, toasts, dialogs and the requests the
 * server recorded. Most tests log in as the seed member, then either launch an activity directly
 * or follow a click through openNext or nextStarted, and poll asynchronous loads with waitUntil. A
 * child screen started for a result is launched from its captured intent, and once it finishes,
 * returnResult hands its result to the caller. Private helpers wrap repeated steps: opening the
 * mine tab, submitting a withdrawal amount, finding the pull-to-refresh list and tapping a row.
 */
package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J19 account and withdrawals, J20 invite poster, J21 orders and reviews. */
public class WalletAndOrdersTest extends AppTestCase {

    @Test
    public void accountWithdrawsToANewCardAndRecordsIt() {
        mineTab().findViewById(R.id.tv_account).performClick();
        AccountActivity account = openNext(AccountActivity.class);
        // The seed member's balance, which the withdrawal later reduces.
        assertEquals("268.50", text(account, R.id.tv_account));

        click(account, R.id.tv_tixian);
        TixianActivity tixian = openNext(TixianActivity.class);
        click(tixian, R.id.rb_bank);
        click(tixian, R.id.ll_selectbankcard);
        // Launching the card picker from the captured intent keeps that intent for passing its
        // result back later.
        Intent selectIntent = nextStarted(CardSelectActivity.class);
        CardSelectActivity select = launch(CardSelectActivity.class, selectIntent);
        ListView cards = select.findViewById(R.id.lv_card);
        // The seed member has two cards, so the added card must become the third row.
        waitUntil(() -> cards.getCount() == 2);

        click(select, R.id.tv_menu); // 新增卡片
        Intent addIntent = nextStarted(CardAddActivity.class);
        CardAddActivity add = launch(CardAddActivity.class, addIntent);
        type(add, R.id.et_bank, "招商银行雨山支行");
        type(add, R.id.et_number, "6225880012345678");
        type(add, R.id.et_name, "张明");
        click(add, R.id.tv_commit);
        waitForToast("添加成功");
        // The add screen has finished after saving; handing its result to the picker brings the
        // list to three cards.
        returnResult(select, addIntent, add);
        waitUntil(() -> cards.getCount() == 3);
        // The row title joins bank name and card number with a full-width colon.
        assertEquals("招商银行雨山支行：6225880012345678", text(row(cards, 2), R.id.tv_title));

        // Picking the new row finishes the picker, and its result fills the card number on the
        // withdraw screen.
        tapRow(cards, 2);
        returnResult(tixian, selectIntent, select);
        assertEquals("6225880012345678", text(tixian, R.id.tv_cared));
        type(tixian, R.id.et_account, "100");
        click(tixian, R.id.tv_commit);
        waitForToast("提交成功");
        assertTrue(tixian.isFinishing());
        // Read from the server rather than the UI: 268.50 minus 100 leaves 168.50.
        assertEquals("168.50", server.balance(SEED_PHONE));

        click(account, R.id.tv_record);
        RecordActivity records = openNext(RecordActivity.class);
        ListView list = listOf(records);
        waitUntil(() -> rows(list) == 10);
        View first = row(list, 0);
        // The newest record is the withdrawal, naming the bank and the last four digits, 5678, of
        // 6225880012345678.
        assertEquals("账户提现（招商银行雨山支行 尾号5678）", text(first, R.id.tv_middle));
        assertEquals("+100.00", text(first, R.id.tv_right));
        click(account, R.id.tv_inviteRecord);
        // The invite-record link is only checked to start that screen.
        nextStarted(InviteRecordActivity.class);
    }

    @Test
    public void withdrawChecksTheAmountThenTheWayThenTheCard() {
        // Launched directly with a balance extra and no login, so every rejection below has to
        // come from the screen itself.
        Intent intent = new Intent(app, TixianActivity.class).putExtra(TixianActivity.EXTRA_BALANCE, "268.50");
        TixianActivity tixian = launch(TixianActivity.class, intent);
        // The amount is checked first: empty or a lone dot gives the enter-amount prompt, 300
        // exceeds the 268.50 balance, and 0 is rejected as not a proper amount.
        assertEquals("请输入提现金额", commitToast(tixian, ""));
        assertEquals("请输入提现金额", commitToast(tixian, "."));
        assertEquals("提现金额不能超过账户余额", commitToast(tixian, "300"));
        assertEquals("请输入正确的金额", commitToast(tixian, "0"));

        assertNull(commitToast(tixian, "50")); // WeChat, the default: a notice only
        // The notice hides its cancel button, and pressing confirm dismisses it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("微信提现暂未开放，敬请期待！", text(notice.findViewById(R.id.customDl_msg)));
        assertEquals(View.GONE, notice.findViewById(R.id.customDl_cancel).getVisibility());
        notice.findViewById(R.id.customDl_sure).performClick();
        assertFalse(notice.isShowing());

        click(tixian, R.id.rb_bank);
        // With bank chosen, a valid amount moves on to the card check, which fails because no card
        // has been picked.
        assertEquals("请选择银行卡", commitToast(tixian, "50"));
        // None of these refused submissions may reach the server's withdraw call.
        for (String request : server.requests()) {
            assertFalse(request, request.contains("withdraw"));
        }
    }

    @Test
    public void cardFormChecksInOrderChosenCardTickedAndLongPressDeletes() {
        loginAsSeedMember();
        CardAddActivity add = launch(CardAddActivity.class);
        String[] prompts = {"请输入收款银行", "请输入收款账号", "请输入收款人"};
        int[] fields = {R.id.et_bank, R.id.et_number, R.id.et_name};
        // Each empty submission names the first missing field and focuses it; filling that field
        // before the next pass reveals the next one, in the order bank, account number, payee.
        // Field 1 gets a card-like number and the others get x.
        for (int i = 0; i < fields.length; i++) {
            ShadowToast.reset();
            click(add, R.id.tv_commit);
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(add.findViewById(fields[i]).hasFocus());
            type(add, fields[i], i == 1 ? "6222000011112222" : "x");
        }

        CardSelectActivity select = launch(CardSelectActivity.class);
        ListView cards = select.findViewById(R.id.lv_card);
        waitUntil(() -> cards.getCount() == 2);
        // reopened with the second card chosen: only that one is ticked
        Intent chosen = new Intent(app, CardSelectActivity.class)
                .putExtra(CardSelectActivity.EXTRA_CARD, (java.io.Serializable) cards.getItemAtPosition(1));
        // A card taken from the first list and passed as EXTRA_CARD marks that card as chosen on
        // reopening.
        ListView again = launch(CardSelectActivity.class, chosen).findViewById(R.id.lv_card);
        waitUntil(() -> again.getCount() == 2);
        assertFalse(row(again, 0).findViewById(R.id.img_check).isSelected());
        assertTrue(row(again, 1).findViewById(R.id.img_check).isSelected());

        // The long-press is fired through the listener itself; confirming deletes row 0, leaving
        // the card ending 6217001234567890456.
        cards.getOnItemLongClickListener().onItemLongClick(cards, row(cards, 0), 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该银行卡？", text(ask.findViewById(R.id.customDl_msg)));
        ask.findViewById(R.id.customDl_sure).performClick();
        waitForToast("删除成功");
        assertEquals(1, cards.getCount());
        assertTrue(text(row(cards, 0), R.id.tv_title).endsWith("6217001234567890456"));

        // The add form opened at the start still holds the three filled fields; adding a branch
        // address and committing sends it as bankAddress.
        type(add, R.id.et_address, "花山支行");
        click(add, R.id.tv_commit);
        waitForToast("添加成功");
        // Recorded requests are matched by path prefix and query text.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/bankcard/saveBankCard.do") && r.contains("bankAddress=花山支行")));
    }

    @Test
    public void recordsPageByTenWithSignAndColourAndInvitesHaveAHeader() {
        loginAsSeedMember();
        RecordActivity records = launch(RecordActivity.class);
        ListView list = listOf(records);
        waitUntil(() -> rows(list) == 10);
        // BOTH allows a pull-up for more pages while the first full page of 10 is shown.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr(records).getMode());
        String[][] expected = {{"洗车（江东汽车美容会所）", ""}, {"邀请奖励（赵先生）", "+29.90"}, {"购买洗车12次", "-199.00"}};
        // Rows 0, 1 and 3 pair in order with the three expected entries: a car wash with no
        // amount, an invite reward with a plus sign, a purchase with a minus sign.
        int[] at = {0, 1, 3};
        for (int i = 0; i < at.length; i++) {
            View row = row(list, at[i]);
            assertEquals(expected[i][0], text(row, R.id.tv_middle));
            assertEquals(expected[i][1], text(row, R.id.tv_right));
        }
        // Income is green #57b846 and spending orange-red #ff5f3e.
        assertEquals(Color.parseColor("#57b846"), ((TextView) row(list, 1).findViewById(R.id.tv_right)).getCurrentTextColor());
        assertEquals(Color.parseColor("#ff5f3e"), ((TextView) row(list, 3).findViewById(R.id.tv_right)).getCurrentTextColor());
        records.onPullUpToRefresh(ptr(records));
        // The second page adds only 2 rows, fewer than 10, and the mode then drops to
        // PULL_FROM_START so no further pull-up loads.
        waitUntil(() -> rows(list) == 12);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr(records).getMode());

        InviteRecordActivity invites = launch(InviteRecordActivity.class);
        ListView table = listOf(invites);
        waitUntil(() -> rows(table) == 5);
        // The invite table's first row is a column header, so the 5 rows hold 4 friends; row 1
        // reads name, amount and reward.
        assertEquals("姓名", text(row(table, 0), R.id.tv_left));
        View friend = row(table, 1);
        assertEquals("李女士 199 19.90", text(friend, R.id.tv_left) + " " + text(friend, R.id.tv_middle)
                + " " + text(friend, R.id.tv_right));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitePosterCarriesAQrCodeOfTheInviteUrl() throws Exception {
        mineTab().findViewById(R.id.tv_invite).performClick();
        InviteActivity invite = openNext(InviteActivity.class);
        click(invite, R.id.tv_share);
        Bitmap poster = ShareAction.getLastShare().getImage().getBitmap();
        int w = poster.getWidth();
        int h = poster.getHeight();
        // In the centre column, the pixel at that row must be white and the one below it not,
        // pinning the edge exactly; for h = 1000, row 939 is white and row 940 is not.
        int bottom = h - 1 - 60; // the code's last row: 30dp (60 px at xhdpi) above the bottom
        assertEquals(Color.WHITE, poster.getPixel(w / 2, bottom));
        assertTrue(poster.getPixel(w / 2, bottom + 1) != Color.WHITE);

        int[] pixels = new int[w * h];
        poster.getPixels(pixels, 0, w, 0, 0, w, h);
        // The whole poster is handed to ZXing as ARGB pixels, so the decoded text proves what the
        // code holds, not only where it sits.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        assertTrue(url, url.startsWith("http://carservice.example/mobile/register.html?phone=" + SEED_PHONE + "&from=android&checksum="));
        // the server accepts the link's checksum and shows the inviter
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // The decoded link is opened over HTTP, and the page must show the inviter's phone masked
        // as 138****0000.
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("138****0000"));
        }
    }

    @Test
    public void unratedOrderIsReviewedAndTheListReloads() {
        mineTab().findViewById(R.id.tv_order).performClick();
        OrderActivity orders = openNext(OrderActivity.class);
        ListView list = listOf(orders);
        waitUntil(() -> rows(list) == 10);
        // A pull-up loads the second page, 2 more orders, the last of them a maintenance order.
        orders.onPullUpToRefresh(ptr(orders));
        waitUntil(() -> rows(list) == 12);
        assertEquals("保养", text(row(list, 11), R.id.tv_type));
        assertEquals("已评价", text(row(list, 0), R.id.tv_status));
        tapRow(list, 0);
        // Tapping an order that is already reviewed starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        View unrated = row(list, 1);
        assertEquals("待评价 洗车", text(unrated, R.id.tv_status) + " " + text(unrated, R.id.tv_type));
        tapRow(list, 1);
        Intent commentIntent = nextStarted(CommentActivity.class);
        CommentActivity comment = launch(CommentActivity.class, commentIntent);
        assertEquals("金牌洗车（湖北路店）", text(comment, R.id.tv_name));
        assertEquals("2024-06-18 10:15", text(comment, R.id.tv_time));
        android.view.ViewGroup tags = comment.findViewById(R.id.tagView);
        waitUntil(() -> tags.getChildCount() == 8);
        // Tag labels carry a count, here 2.
        assertEquals("服务热情 2", text(tags.getChildAt(0))); // counted for this store
        tags.getChildAt(2).performClick(); // 速度快 (303)
        tags.getChildAt(6).performClick(); // 停车方便 (307)
        click(comment, R.id.rating3);
        click(comment, R.id.tv_commit);
        waitForToast("评价成功");
        // findFirst().get() throws if no evaluate request was made.
        String evaluate = server.requests().stream().filter(r -> r.startsWith("/api/label/orderEvaluate.do")).findFirst().get();
        // The selected tags are sent as a comma-joined id list and the star as the score.
        assertTrue(evaluate, evaluate.contains("score=3&") && evaluate.contains("labelIdList=303,307&"));

        returnResult(orders, commentIntent, comment);
        // After the result comes back the list reloads to one page of 10, and row 1 then shows as
        // reviewed.
        waitUntil(() -> rows(list) == 10 && "已评价".equals(text(row(list, 1), R.id.tv_status)));
    }

    @Test
    public void reviewNeedsAStarAndTheLastTapDecides() {
        loginAsSeedMember();
        OrderActivity orders = launch(OrderActivity.class);
        waitUntil(() -> rows(listOf(orders)) == 10);
        tapRow(listOf(orders), 1);
        CommentActivity comment = openNext(CommentActivity.class);
        android.view.ViewGroup tags = comment.findViewById(R.id.tagView);
        waitUntil(() -> tags.getChildCount() == 8);
        // Committing with no star chosen is refused and the screen stays open.
        click(comment, R.id.tv_commit);
        waitForToast("请为商家评分"); // the server refuses score 0
        assertFalse(comment.isFinishing());

        // A second tap on a tag clears it again.
        tags.getChildAt(0).performClick();
        tags.getChildAt(0).performClick();
        assertFalse(tags.getChildAt(0).isSelected());
        click(comment, R.id.rating5);
        click(comment, R.id.rating2);
        // After tapping star 5 then star 2, exactly stars 1 and 2 are selected: the last tap sets
        // the rating.
        int[] stars = {R.id.rating1, R.id.rating2, R.id.rating3, R.id.rating4, R.id.rating5};
        for (int i = 0; i < stars.length; i++) {
            assertEquals("star " + (i + 1), i < 2, comment.findViewById(stars[i]).isSelected());
        }

        // tags that fail to load leave a review without tags
        CommentActivity[] untagged = new CommentActivity[1];
        offline(() -> {
            untagged[0] = launch(CommentActivity.class, comment.getIntent());
            // Waits until the latest dialog is no longer showing once the tag load has failed
            // offline.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        click(untagged[0], R.id.rating4);
        click(untagged[0], R.id.tv_commit);
        waitForToast("评价成功");
        // With no tags loaded the review is still sent, with score 4 and an empty labelIdList.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/label/orderEvaluate.do") && r.contains("score=4&") && r.contains("labelIdList=&")));
    }

    /** The mine tab of a logged-in main screen, once the member's data is shown. */
    private View mineTab() {
        loginAsSeedMember();
        View mine = openMineTab(launch(MainActivity.class));
        // A points value of 120 shows that the member's data has loaded before the tab is used.
        waitUntil(() -> "120".equals(text(mine, R.id.tv_jifen)));
        return mine;
    }

    /** Hands the callee's result back to its caller, as the system does when the callee finishes. */
    private static void returnResult(Activity caller, Intent started, Activity callee) {
        // A child that has not finished fails here instead of handing back a result.
        assertTrue(callee.isFinishing());
        deliver(caller, started, callee);
    }

    private static String commitToast(TixianActivity tixian, String amount) {
        // Clearing toasts first means a null return says this submission showed no toast.
        ShadowToast.reset();
        type(tixian, R.id.et_account, amount);
        click(tixian, R.id.tv_commit);
        return ShadowToast.getTextOfLatestToast();
    }


    private static PullToRefreshListView ptr(Activity activity) {
        return activity.findViewById(R.id.pull_refresh_listview);
    }


    /** Rows of the app's adapter, without the pull-to-refresh header and footer. */

    /** The row view the adapter binds for row i. */

    private static void tapRow(ListView list, int i) {
        // List positions count header views, such as the pull-to-refresh header, so row i sits at
        // position header count plus i; idling the main looper then runs the work the click
        // posted.
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }



}
