/*
 * Follows payment and scanning flows: the VIP screen into the pay center, the choice of recharge
 * option, coupon selection and WeChat or Alipay orders; coupon paging; the pay code's QR content
 * and car change; and scanning store codes and cards. Orders and wash counts are read back from
 * the test server, whose recharge settings one test edits by reflection. The scan helper renders
 * text to a QR image file, names the file in a system property and runs the capture screen,
 * delivering its result to the screen that asked; results from other screens are handed back with
 * deliver or receiveResult.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calnelin.customer.bean.CarResult;
import com.calnelin.customer.dialog.CustomDialog;
import com.calnelin.customer.util.JsonUtils;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** J15 VIP and pay center, J16 coupons, J17 pay code, J18 scanning. */
public class PayJobsTest extends AppTestCase {

    @Test
    public void vipOpensPayCenterWhichOrdersTheChosenOptionWithCouponAndStaysWhenUnpaid() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.img_vip);
        VipActivity vip = openNext(VipActivity.class);
        // While logged out the commit button opens login; after logging in, the same button opens
        // the pay center.
        click(vip, R.id.tv_commit);
        nextStarted(LoginActivity.class);
        loginAsSeedMember();
        click(vip, R.id.tv_commit);
        PayActivity pay = openNext(PayActivity.class);

        LinearLayout options = pay.findViewById(R.id.ll_chongzhi_view);
        // Options arrive asynchronously; three are shown, the first is preselected, and choosing
        // one deselects the others.
        waitUntil(() -> options.getChildCount() > 0);
        assertEquals(3, options.getChildCount());
        // Price and content sit on two lines of one text view.
        assertEquals("￥99\n洗车 5次", text(options.getChildAt(0), R.id.tv_chongzhi_price));
        assertTrue(options.getChildAt(0).isSelected());
        options.getChildAt(1).performClick();
        assertTrue(options.getChildAt(1).isSelected());
        assertFalse(options.getChildAt(0).isSelected());

        click(pay, R.id.ll_couponse);
        // The coupon screen is launched with the request intent, its first data row after the
        // list's headers is tapped, and its result is delivered back to the pay screen.
        Intent request = nextStarted(CouponsActivity.class);
        CouponsActivity coupons = launch(CouponsActivity.class, request);
        ListView list = listOf(coupons);
        waitUntil(() -> rows(list) > 0);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        deliver(pay, request, coupons);
        assertEquals("减5元", text(pay, R.id.tv_des_price));

        click(pay, R.id.tv_commit); // WeChat is the default
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // describe joins channel, item, coupon and amount, and the WeChat request's prepayId is wx
        // followed by the order number.
        JsonObject order = server.payOrders().get(0);
        assertEquals("wxpay 402 801 194.00", describe(order));
        assertEquals("wx" + order.get("orderNo").getAsString(), WXAPIFactory.getLastPayReq().prepayId);
        // The WeChat entry screen, opened without an error code, toasts 支付取消, and the pay screen
        // stays open.
        openNext(WXPayEntryActivity.class);
        waitForToast("支付取消");
        assertFalse(pay.isFinishing());

        click(pay, R.id.rb_alipay);
        // Clearing toasts first stops the earlier 支付取消 from satisfying the next wait.
        ShadowToast.reset();
        click(pay, R.id.tv_commit);
        waitForToast("支付取消");
        order = server.payOrders().get(1);
        assertEquals("alipay 402 801 194.00", describe(order));
        // The Alipay order info passed to PayTask carries the new order number, and this second
        // order is at index 1.
        assertTrue(PayTask.getLastOrderInfo().contains(order.get("orderNo").getAsString()));
        assertFalse(pay.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payCenterShowsAtMostThreeOptionsClosesWithoutAnyAndPaysAMaintenancePackage() throws Exception {
        loginAsSeedMember();
        Field tables = server.getClass().getDeclaredField("tables"); // the server's recharge settings
        tables.setAccessible(true);
        List<JsonObject> settings = ((Map<String, List<JsonObject>>) tables.get(server)).get("rechargeSettings");
        settings.forEach(setting -> setting.addProperty("status", 1)); // four on offer
        PayActivity four = launch(PayActivity.class);
        LinearLayout options = four.findViewById(R.id.ll_chongzhi_view);
        waitUntil(() -> options.getChildCount() > 0);
        // Four settings are on offer, yet only three option views are made.
        assertEquals(3, options.getChildCount());
        // Emptying the shared list leaves no option, so the pay center toasts and finishes.
        settings.clear();
        PayActivity empty = launch(PayActivity.class);
        waitForToast("未获取到充值金额");
        assertTrue(empty.isFinishing());

        // as the maintenance list's pay button starts it
        Intent intent = new Intent(app, PayActivity.class).putExtra(PayActivity.EXTRA_TYPE, PayActivity.TYPE_KEEP)
                .putExtra(PayActivity.EXTRA_KEEP_ID, "201").putExtra(PayActivity.EXTRA_KEEP_NAME, "小保养套餐")
                .putExtra(PayActivity.EXTRA_KEEP_PRICE, "298");
        PayActivity pay = launch(PayActivity.class, intent);
        assertEquals("小保养套餐", text(pay, R.id.tv_name));
        assertEquals("￥298", text(pay, R.id.tv_price));
        // In maintenance mode the recharge options are hidden, and the package name and price are
        // shown.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_chongzhi).getVisibility());
        click(pay, R.id.tv_commit); // WeChat
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the test answers as the WeChat app would after a payment
        launch(WXPayEntryActivity.class, nextStarted(WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        JsonObject order = server.payOrders().get(0);
        assertEquals("wxpay 201  298.00", describe(order));
        // The order is recorded as maintenance, with package id 201 and amount 298.00.
        assertEquals("maintenance", order.get("kind").getAsString());
    }

    @Test
    public void mineCouponsLoadTenAPageAndIgnoreTapsOutsideSelectMode() {
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class);
        openMineTab(main);
        click(main, R.id.tv_couponse);
        CouponsActivity coupons = openNext(CouponsActivity.class);
        PullToRefreshListView ptr = coupons.findViewById(R.id.pull_refresh_listview);
        ListView list = ptr.getRefreshableView();
        // Ten coupons make a page; the next page adds the last two, making 12, and pulling down
        // goes back to 10.
        waitUntil(() -> rows(list) == 10);
        // Position getHeaderViewsCount() is the first coupon, after the list's header rows.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("洗车券 5 洗车抵扣5元", text(row, R.id.tv_title) + " " + text(row, R.id.tv_price) + " "
                + text(row, R.id.tv_valid));
        // Only the date's format is checked, not its value.
        assertTrue(text(row, R.id.tv_date).matches("有效期至\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

        coupons.onPullUpToRefresh(ptr);
        waitUntil(() -> rows(list) == 12);
        coupons.onPullDownToRefresh(ptr);
        waitUntil(() -> rows(list) == 10);

        // Opened from Mine rather than to choose a coupon, a tap neither finishes the screen nor
        // sets a result.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertFalse(coupons.isFinishing());
        assertNull(shadowOf(coupons).getResultIntent());
    }

    @Test
    public void homePayCodeShowsMemberAndCarCodeAndRemembersTheChangedCar() {
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_paycode);
        PayCodeActivity payCode = openNext(PayCodeActivity.class);
        ImageView img = payCode.findViewById(R.id.img_code);
        // The QR holds the car id and member id as JSON, and the test polls until the image
        // decodes to that text.
        waitUntil(() -> "{\"car_id\":\"501\",\"user_id\":\"1\"}".equals(qr(img)));
        assertEquals("大众朗逸", text(payCode, R.id.tv_car));
        // The code is square, 70% of the screen width, both as a view and as a bitmap.
        int side = (int) (app.getResources().getDisplayMetrics().widthPixels * 0.7);
        assertEquals(side, img.getWidth());
        assertEquals(side, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        waitUntil(() -> text(payCode, R.id.tv_des).length() > 0);
        assertEquals("剩余洗车次数：8次 | 剩余保养次数：2次", text(payCode, R.id.tv_des));

        // Changing car starts the car list in select mode, and its answer is faked with
        // receiveResult carrying another car, 502.
        click(payCode, R.id.tv_change_car);
        Intent request = nextStarted(MyCarActivity.class);
        assertTrue(request.getBooleanExtra(MyCarActivity.EXTRA_SELECT, false));
        CarResult.CarInfo car = JsonUtils.json2Obj("{\"id\":\"502\",\"zone\":\"皖\",\"carNumber\":\"E6A789\","
                + "\"carBrand\":\"丰田卡罗拉\",\"carType\":\"2018款 1.2T 自动GL-i\"}", CarResult.CarInfo.class);
        shadowOf(payCode).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(MyCarActivity.EXTRA_CAR, car));
        waitUntil(() -> "{\"car_id\":\"502\",\"user_id\":\"1\"}".equals(qr(img)));
        assertEquals("丰田卡罗拉", text(payCode, R.id.tv_car));

        // A new pay code screen shows the changed car, so the choice outlives the screen that made
        // it.
        PayCodeActivity again = launch(PayCodeActivity.class);
        waitUntil(() -> text(again, R.id.tv_car).length() > 0);
        assertEquals("丰田卡罗拉", text(again, R.id.tv_car));

        // Member 2 has no cars, so the button offers 添加爱车 and the QR still carries the member with
        // an empty car id.
        SPUtils.getInstance().saveMemberId("2"); // a member without cars
        PayCodeActivity noCar = launch(PayCodeActivity.class);
        waitUntil(() -> "添加爱车".equals(text(noCar, R.id.tv_change_car)));
        assertEquals("{\"car_id\":\"\",\"user_id\":\"2\"}", qr(noCar.findViewById(R.id.img_code)));
    }

    @Test
    public void homeScanOfAStoreCodeWashesAndTheSuccessDialogOpensThePayCode() throws Exception {
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.img_search);
        ScanActivity scan = openNext(ScanActivity.class);
        click(scan, R.id.rb_wash);
        // In wash mode a code naming store 101 spends one wash, so the seed member's 8 drop to 7.
        scan(scan, "{\"businessId\":\"101\"}");
        Dialog dialog = successDialog();
        assertEquals(7, server.washTimes(SEED_PHONE));
        // Confirming the success dialog opens the pay code and closes the scan screen.
        dialog.findViewById(R.id.customDl_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(PayCodeActivity.class);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanRejectsBadCodesUsesPrepaidCardsOnceTogglesKeepListAndWorksFromMine() throws Exception {
        loginAsSeedMember();
        ScanActivity scan = launch(ScanActivity.class);
        View keep = scan.findViewById(R.id.rb_keep);
        // Keep mode starts selected with its list shown; each tap toggles it, switching the list
        // between GONE (8) and VISIBLE (0).
        assertTrue(keep.isSelected());
        click(scan, R.id.rb_keep);
        assertEquals("false 8", keep.isSelected() + " " + scan.findViewById(R.id.lv).getVisibility());
        click(scan, R.id.rb_keep);
        assertEquals("true 0", keep.isSelected() + " " + scan.findViewById(R.id.lv).getVisibility());

        // A JSON code without businessId and text that is not JSON both toast 二维码格式错误, and the
        // count stays at 8.
        for (String bad : new String[] {"{\"id\":\"101\"}", "not json"}) {
            ShadowToast.reset();
            click(scan, R.id.rb_wash);
            scan(scan, bad);
            waitForToast("二维码格式错误");
        }
        assertEquals(8, server.washTimes(SEED_PHONE));

        // Scanning card W10-0001 raises the count from 8 to 18, and scanning it again toasts
        // 该卡已使用.
        click(scan, R.id.rb_chongzhi);
        scan(scan, "W10-0001");
        successDialog();
        assertEquals(18, server.washTimes(SEED_PHONE));
        click(scan, R.id.rb_chongzhi);
        scan(scan, "W10-0001");
        waitForToast("该卡已使用");

        MainActivity main = launch(MainActivity.class);
        openMineTab(main);
        // Through the Mine tab's scan button, card W05-0002 raises the count from 18 to 23.
        click(main, R.id.tv_scan);
        scan(main, "W05-0002");
        waitUntil(() -> server.washTimes(SEED_PHONE) == 23);
    }

    // ---- helpers ----



    private static String describe(JsonObject order) {
        // Joins the order's channel, item id, coupon id and amount with single spaces.
        return order.get("channel").getAsString() + " " + order.get("itemId").getAsString() + " "
                + order.get("couponId").getAsString() + " " + order.get("amount").getAsString();
    }




    /** Hands the finished callee's result back to the caller, as the system does. */

    /** Lets the scanner stand-in the caller just started "see" a QR code of the text. */
    private void scan(Activity caller, String text) throws Exception {
        // Takes the capture screen the caller started; the same intent is reused to launch it.
        Intent request = nextStarted(CaptureActivity.class);
        // A 200 by 200 QR matrix becomes an RGB image, with set bits black (0) and the rest white
        // (0xffffff).
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The PNG goes to a temporary file that is removed when the JVM exits.
        File file = File.createTempFile("scan", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        // The property names the image only while the capture screen runs and delivers its result;
        // the finally block clears it even on failure, so it never carries into later tests.
        System.setProperty("zxing.scan.file", file.getPath());
        try {
            deliver(caller, request, launch(CaptureActivity.class, request));
        } finally {
            System.clearProperty("zxing.scan.file");
        }
    }

    private static Dialog successDialog() {
        // Waits for a CustomDialog, then checks that it is showing with the message 消费成功.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("消费成功", ((TextView) dialog.findViewById(R.id.customDl_msg)).getText().toString());
        return dialog;
    }

    /** The text of the QR code the image view shows, or null. */
    private static String qr(ImageView img) {
        // Anything other than a bitmap drawable, including no drawable, gives null.
        if (!(img.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // PURE_BARCODE tells the reader the image is a bare code, and any decode failure
            // returns null so callers can keep polling.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
