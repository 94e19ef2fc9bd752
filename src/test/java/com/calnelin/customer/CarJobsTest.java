/*
 * Robolectric journeys over the car screens against the per-test stub server. Listing, deleting
 * and picking a car; adding one through the zone and date wheels, the brand list with its side
 * bar, the series and the model screens; the add form's field checks and edit mode; and the home
 * 4S entry into brand search. Each test starts from fresh seed data, so the deletion in one test
 * never affects another. Results between screens are handed back by hand with receiveResult, from
 * the callee to its caller.
 */
package com.calnelin.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnelin.customer.bean.CarResult;
import com.calnelin.customer.widget.MySideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;

import kankan.wheel.widget.WheelView;

/** J8-J10: my cars, adding a car with its pickers, the 4S entry. */
public class CarJobsTest extends AppTestCase {

    /** J8: Mine -> 我的爱车 lists the cars; long press + 确定 deletes one; select mode returns a tap. */
    @Test
    public void myCarsListDeleteAndSelect() {
        // Index 3 is the mine tab. Its views become part of the main activity, which is why tv_car
        // is found on main.
        loginAsSeedMember();
        MainActivity main = launch(MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.tv_car);
        MyCarActivity cars = openNext(MyCarActivity.class);
        ListView lv = cars.findViewById(R.id.lv);
        // The seed member has two cars, and the test waits for the server answer to fill the list.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("大众朗逸", rowText(lv, 0));
        assertEquals("丰田卡罗拉", rowText(lv, 1));

        // The long-click listener is called directly with position 0, the first car.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", ((TextView) dialog.findViewById(R.id.customDl_msg)).getText().toString());
        dialog.findViewById(R.id.customDl_sure).performClick();
        waitForToast("删除成功");
        assertFalse(dialog.isShowing());
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("丰田卡罗拉", rowText(lv, 0));
        // Without the select extra, a tap must not finish the screen or return a car.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertFalse("a tap outside select mode does nothing", cars.isFinishing());

        // In select mode, a tap finishes the screen with RESULT_OK and returns the tapped car as a
        // serializable extra.
        Intent select = new Intent(app, MyCarActivity.class).putExtra(MyCarActivity.EXTRA_SELECT, true);
        MyCarActivity picker = launch(MyCarActivity.class, select);
        ListView plv = picker.findViewById(R.id.lv);
        waitUntil(() -> plv.getAdapter().getCount() == 1);
        plv.performItemClick(plv.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CarResult.CarInfo car = (CarResult.CarInfo) shadowOf(picker).getResultIntent()
                .getSerializableExtra(MyCarActivity.EXTRA_CAR);
        // The remaining car after the deletion in this test's own run is the one with plate
        // E6A789.
        assertEquals("E6A789", car.carNumber);
    }

    /** J9: 添加 -> zone and date wheels, brand (side bar) -> series -> model, 提交 saves; the list reloads. */
    @Test
    public void addCarWithPickersAndSave() {
        loginAsSeedMember();
        MyCarActivity cars = launch(MyCarActivity.class);
        ListView carList = cars.findViewById(R.id.lv);
        waitUntil(() -> carList.getAdapter().getCount() == 2);
        click(cars, R.id.tv_menu);
        Intent addIntent = nextStarted(CarAddActivity.class);
        CarAddActivity add = launch(CarAddActivity.class, addIntent);

        click(add, R.id.ll_zone);
        View zonePop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) zonePop.findViewById(R.id.wheel_reason)).setCurrentItem(3);
        zonePop.findViewById(R.id.wheel_sure).performClick();
        assertEquals("沪", text(add, R.id.tv_zone));

        click(add, R.id.et_regist_date);
        PopupWindow datePop = shadowOf(app).getLatestPopupWindow();
        View date = datePop.getContentView();
        WheelView year = date.findViewById(R.id.wheel_first);
        WheelView month = date.findViewById(R.id.wheel_second);
        WheelView day = date.findViewById(R.id.wheel_third);
        // The year wheel starts at 1930, so index 2015-1930 selects 2015.
        year.setCurrentItem(2015 - 1930);
        // Month index 1 is February. 2015 is not a leap year, so the day wheel must shrink to 28
        // days. Index 2, March, must grow it back to 31.
        month.setCurrentItem(1);
        assertEquals(28, day.getViewAdapter().getItemsCount());
        month.setCurrentItem(2);
        assertEquals(31, day.getViewAdapter().getItemsCount());
        // Day index 6 is the 7th. The field shows the date without zero padding, as 2015-3-7.
        day.setCurrentItem(6);
        date.findViewById(R.id.wheel_sure).performClick();
        assertEquals("2015-3-7", text(add, R.id.et_regist_date));
        // The popup closes after the confirm tap rather than at once, so the test waits for it.
        waitUntil(() -> !datePop.isShowing());

        click(add, R.id.ll_carModel);
        // The model picker refuses to open before a brand and series are chosen.
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ll_carbrand);
        Intent brandIntent = nextStarted(CarBrandListActivity.class);
        CarBrandListActivity brands = launch(CarBrandListActivity.class, brandIntent);
        ListView blv = brands.findViewById(R.id.listView);
        waitUntil(() -> blv.getAdapter() != null && blv.getChildCount() > 0);
        assertEquals("A", rowText(blv, 0));
        assertEquals("奥迪", rowText(blv, 1));
        assertEquals("B", rowText(blv, 2));
        MySideBar side = brands.findViewById(R.id.sideBar);
        assertEquals(View.VISIBLE, side.getVisibility());
        // letters A B C D F J R X, drawn one of the bar's 26 rows each: touching B scrolls to B's header, row 2
        float y = side.getHeight() * 1.5f / 26;
        // For a bar 520 px tall, each row is 20 px, so y is 30, the middle of the second row.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // The brand list must scroll so that B's header, at position 2, is the first visible row.
        waitUntil(() -> blv.getFirstVisiblePosition() == 2);
        assertEquals("B", rowText(blv, 2));
        // The list goes back to the top so row 1 is on screen, because rowView only reads rows
        // that are shown.
        blv.setSelection(0);
        waitUntil(() -> blv.getFirstVisiblePosition() == 0);
        rowView(blv, 1).performClick();
        Intent seriesIntent = nextStarted(CarBrandDetailActivity.class);
        // Row 1 is 奥迪, and its id goes to the series screen as the string extra 1.
        assertEquals("1", seriesIntent.getStringExtra(CarBrandDetailActivity.EXTRA_VALUE));
        CarBrandDetailActivity series = launch(CarBrandDetailActivity.class, seriesIntent);
        ListView slv = series.findViewById(R.id.lv);
        waitUntil(() -> slv.getAdapter() != null && slv.getChildCount() == 2);
        assertEquals("奥迪Q5L", rowText(slv, 1));
        // Tapping the first series sets the series screen's result. Passing it to the brand list
        // makes that list finish and forward the choice to the add form.
        slv.performItemClick(slv.getChildAt(0), 0, 0);
        shadowOf(brands).receiveResult(seriesIntent, Activity.RESULT_OK, shadowOf(series).getResultIntent());
        assertTrue(brands.isFinishing());
        shadowOf(add).receiveResult(brandIntent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        // The brand field shows the chosen series name.
        assertEquals("奥迪A4L", text(add, R.id.tv_carbrand));

        click(add, R.id.ll_carModel);
        Intent modelIntent = nextStarted(CarModelActivity.class);
        CarModelActivity models = launch(CarModelActivity.class, modelIntent);
        ListView mlv = models.findViewById(R.id.lv);
        waitUntil(() -> mlv.getAdapter() != null && mlv.getChildCount() == 3);
        assertEquals("2018款 30周年年型 30 TFSI 进取型", rowText(mlv, 2));
        // Position 1 of the model list must come back as the chosen model.
        mlv.performItemClick(mlv.getChildAt(1), 1, 1);
        shadowOf(add).receiveResult(modelIntent, Activity.RESULT_OK, shadowOf(models).getResultIntent());
        assertEquals("2019款 40 TFSI 时尚型", text(add, R.id.tv_carModel));

        ((TextView) add.findViewById(R.id.et_chepai_num)).setText("A88888");
        ((TextView) add.findViewById(R.id.et_chejia_num)).setText("LFV3A23C0K3000001");
        click(add, R.id.tv_commit);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add form's OK result, handed back to the car list, makes it reload from the server,
        // and the new car shows as the third row.
        shadowOf(cars).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitUntil(() -> carList.getAdapter().getCount() == 3);
        assertEquals("奥迪A4L", rowText(carList, 2));
    }

    /** 提交 checks the fields in screen order, one toast at a time. */
    @Test
    public void carAddChecksFieldsInOrder() {
        loginAsSeedMember();
        CarAddActivity add = launch(CarAddActivity.class);
        int[] fields = {R.id.et_chepai_num, R.id.et_chejia_num, R.id.et_regist_date, R.id.tv_carbrand, R.id.tv_carModel};
        String[] toasts = {"请填写车牌号码", "请填写车架号码", "请填写注册日期", "请选择品牌车系", "请选择具体车型"};
        // Each commit toasts about the first empty field in screen order. Filling that field with
        // x moves the next commit on to the following field.
        for (int i = 0; i < fields.length; i++) {
            click(add, R.id.tv_commit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((TextView) add.findViewById(fields[i])).setText("x");
        }
        // The loop fills the last field without committing again, so the form must still be open.
        assertFalse(add.isFinishing());

        // a listed car handed in for editing fills the form, its registration date included
        MyCarActivity cars = launch(MyCarActivity.class);
        ListView lv = cars.findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        // The first listed car is passed in through EXTRA_CAR, which puts the form into edit mode.
        Intent edit = new Intent(app, CarAddActivity.class).putExtra(CarAddActivity.EXTRA_CAR, (Serializable) lv.getAdapter().getItem(0));
        ActivityController<CarAddActivity> form = Robolectric.buildActivity(CarAddActivity.class, edit).setup();
        assertEquals("E12345", text(form.get(), R.id.et_chepai_num));
        // The registration date is shown as the car data gives it, zero-padded, unlike the
        // 2015-3-7 the picker writes.
        assertEquals("2019-05-12", text(form.get(), R.id.et_regist_date));

        // the form closed while its zone wheel slides out takes the wheel with it
        click(form.get(), R.id.ll_zone);
        PopupWindow zone = shadowOf(app).getLatestPopupWindow();
        zone.getContentView().findViewById(R.id.wheel_sure).performClick();
        // The form is destroyed right after the confirm tap, while the wheel popup may still be
        // closing.
        form.pause().stop().destroy();
        assertFalse(zone.isShowing());
        // Main-looper tasks queued for the next second run inside this test, after the form is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** J10: home 4S店 -> brand list (not in add mode) -> a brand opens the nearby search for its name. */
    @Test
    public void fourSShopsSearchByBrand() {
        // No login is needed to reach the 4S entry from the home screen.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_4S);
        Intent intent = nextStarted(CarBrandListActivity.class);
        // Without EXTRA_CARADD, tapping a brand opens the nearby search instead of the series
        // screen.
        assertFalse(intent.hasExtra(CarBrandListActivity.EXTRA_CARADD));
        CarBrandListActivity brands = launch(CarBrandListActivity.class, intent);
        ListView blv = brands.findViewById(R.id.listView);
        waitUntil(() -> blv.getAdapter() != null && blv.getChildCount() > 0);
        // The rows are A, 奥迪, B, 宝马, so position 3 is the first B brand.
        assertEquals("宝马", rowText(blv, 3));
        rowView(blv, 3).performClick();
        Intent search = nextStarted(SearchListActivity.class);
        assertEquals(SearchListActivity.TYPE_4S, search.getIntExtra(SearchListActivity.EXTRA_TYPE, -1));
        assertEquals("宝马", search.getStringExtra(SearchListActivity.EXTRA_4S_NAME));
    }


    private static View rowView(ListView lv, int position) {
        // Child views exist only for shown rows, so the adapter position is shifted by the first
        // visible position. The assert fails if the row is off screen.
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        return row;
    }

    private static String rowText(ListView lv, int position) {
        // Section header rows also have a tv_name, which is how the letter rows A and B are read.
        return ((TextView) rowView(lv, position).findViewById(R.id.tv_name)).getText().toString();
    }
}
