/*
 * Collects a vehicle's zone, plate number, frame number, registration date, brand series and
 * model, then posts them with CarRequest.saveCar and finishes with RESULT_OK on success. When it
 * is opened with a CarInfo under EXTRA_CAR, it fills the first four fields from that car. Zone and
 * date come from the shared ZonePop and DateSelectPop popups. Brand and model come from child
 * screens opened for result with request codes 1 and 2. The series chosen under code 1 is kept and
 * its id is passed to the model screen, so a series must be picked before a model.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.CarBrandDetailResult;
import com.calnelin.customer.bean.CarResult;
import com.calnelin.customer.bean.SeriesListResult;
import com.calnelin.customer.dialog.DateSelectPop;
import com.calnelin.customer.dialog.ZonePop;
import com.calnelin.customer.request.CarRequest;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

import java.util.Calendar;

public class CarAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key for a serializable CarResult.CarInfo, which setValue reads to fill in the form.
     */
    public static final String EXTRA_CAR = "EXTRA_CAR";
    private TextView mTvZone;
    private EditText mEtChepai;
    private EditText mEtChejia;
    private EditText mEtRegistTime;
    private TextView mTvCarBrand;
    private TextView mTvCarModel;
    /**
     * Series returned by the brand flow. It is null until the first pick, and while it is null a
     * tap on the model row only shows a toast.
     */
    private CarBrandDetailResult.SeriesItem series;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_add);
    }

    @Override
    protected void setView() {
        mTvZone = (TextView) findViewById(R.id.tv_zone);
        mEtChepai = (EditText) findViewById(R.id.et_chepai_num);
        mEtChejia = (EditText) findViewById(R.id.et_chejia_num);
        mEtRegistTime = (EditText) findViewById(R.id.et_regist_date);
        mTvCarBrand = (TextView) findViewById(R.id.tv_carbrand);
        mTvCarModel = (TextView) findViewById(R.id.tv_carModel);
    }

    @Override
    protected void setValue() {
        Bundle bundle = getBundle();
        if (bundle != null) {
            CarResult.CarInfo car = (CarResult.CarInfo) bundle.getSerializable(EXTRA_CAR);
            setState(car);
        }
    }

    /**
     * Copies only zone, plate, frame and date. The brand and model labels stay blank, so commit
     * still requires both to be picked before it saves.
     */
    private void setState(CarResult.CarInfo car) {
        mTvZone.setText(car.zone);
        mEtChepai.setText(car.carNumber);
        mEtChejia.setText(car.frameNumber);
        mEtRegistTime.setText(car.registTime);
    }

    @Override
    protected void setListener() {
        mEtRegistTime.setOnClickListener(this);
        findViewById(R.id.ll_carbrand).setOnClickListener(this);
        findViewById(R.id.ll_carModel).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.ll_zone).setOnClickListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return "添加车辆";
    }

    @Override
    public void onClick(View v) {
        // A new bundle is made on each click, but only the brand and model cases fill it and pass
        // it on.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_zone:
                showZonePop();
                break;
            case R.id.et_regist_date:
                showDatePop();
                break;
            case R.id.ll_carbrand:
                // Marks the brand list as opened from this screen. The list passes its child's
                // RESULT_OK intent back here under request code 1.
                bundle.putBoolean(CarBrandListActivity.EXTRA_CARADD, true);
                openActivityForResult(CarBrandListActivity.class, bundle, 1);
                break;
            case R.id.ll_carModel:
                if (series == null) {
                    ToastUtils.showToast("请选择车系");
                    return;
                }
                bundle.putString(CarModelActivity.EXTRA_VALUE, series.id);
                // Request code 2 sends the returned model to the second branch of
                // onActivityResult.
                openActivityForResult(CarModelActivity.class, bundle, 2);
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both popups are reached through getInstance and so are shared, and clear is called on
        // each when this screen is destroyed.
        ZonePop.getInstance().clear();
        DateSelectPop.getInstance().clear();
    }

    private void showZonePop() {
        // The current zone text is passed as the shown choice. The picked text replaces it, and
        // the position is ignored.
        ZonePop.getInstance().show(CarAddActivity.this, mTvZone, mTvZone.getText().toString(),
                new ZonePop.OnReasonSelectListener() {

                    @Override
                    public void onReasonSelect(String reason, int position) {
                        mTvZone.setText(reason);
                    }
                });
    }

    private void showDatePop() {
        // Calendar.getInstance gives the current date and time, which the popup gets as its
        // starting point.
        Calendar calendar = Calendar.getInstance();
        DateSelectPop.getInstance().showPop(CarAddActivity.this, calendar, mEtRegistTime,
                new DateSelectPop.OnDateSelectListener() {

                    @Override
                    public void onDateSelect(String date) {
                        mEtRegistTime.setText(date);
                    }
                });
    }

    private void commit() {
        // Fields are checked in the order plate, frame, date, brand, model. The first empty one
        // shows a toast and stops the save. Only plate and frame also take focus.
        String chepai = mEtChepai.getText().toString();
        if (StringUtils.isEmptyString(chepai)) {
            ToastUtils.showToast("请填写车牌号码");
            mEtChepai.requestFocus();
            return;
        }
        String chejia = mEtChejia.getText().toString();
        if (StringUtils.isEmptyString(chejia)) {
            ToastUtils.showToast("请填写车架号码");
            mEtChejia.requestFocus();
            return;
        }
        // Only the date field's text is checked and sent, as the string the date pop wrote or the
        // edited car's date.
        String registTime = mEtRegistTime.getText().toString();
        if (StringUtils.isEmptyString(registTime)) {
            ToastUtils.showToast("请填写注册日期");
            return;
        }
        String brand = mTvCarBrand.getText().toString();
        if (StringUtils.isEmptyString(brand)) {
            ToastUtils.showToast("请选择品牌车系");
            return;
        }
        String model = mTvCarModel.getText().toString();
        if (StringUtils.isEmptyString(model)) {
            ToastUtils.showToast("请选择具体车型");
            return;
        }
        showWaitingDialog();
        // Arguments go in this order: zone, plate, frame, an empty string, the brand label text,
        // the model label text and the date. Zone is not checked, so it is sent even when blank.
        CarRequest.saveCar(this, mTvZone.getText().toString(),
                chepai, chejia, "", brand, model, mEtRegistTime.getText().toString(),
                new VolleyListener<CarResult>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the dialog closes, and the form keeps what was typed so
                        // it can be sent again.
                        hideWaitingDialog();
                    }

                    @Override
                    public void onResponse(CarResult response) {
                        hideWaitingDialog();
                        // RESULT_OK tells the screen that opened this one that a car was saved.
                        setResult(RESULT_OK);
                        ToastUtils.showToast("保存成功");
                        finish();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the series and both labels as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The literal key equals CarBrandDetailActivity.EXTRA_SERIES. The series is kept
                // so its id can be passed to the model picker.
                series = (CarBrandDetailResult.SeriesItem) data.getSerializableExtra("EXTRA_SERIES");
                mTvCarBrand.setText(series.name);
            } else if (requestCode == 2) {
                SeriesListResult.ModelIndo model = (SeriesListResult.ModelIndo) data
                        .getSerializableExtra(CarModelActivity.EXTRA_MODEL);
                mTvCarModel.setText(model.N);
            }
        }
    }

    /**
     * Maps a full province, municipality or region name to its one-character plate abbreviation by
     * exact string match. For example, "广东省" returns "粤". Any input that matches none of the
     * branches is returned unchanged.
     */
    private String provinceForShort(String loc) {
        if (StringUtils.isEqualsString(loc, "北京市")) {
            loc = "京";
        } else if (StringUtils.isEqualsString(loc, "天津市")) {
            loc = "津";
        } else if (StringUtils.isEqualsString(loc, "重庆市")) {
            loc = "渝";
        } else if (StringUtils.isEqualsString(loc, "上海市")) {
            loc = "沪";
        } else if (StringUtils.isEqualsString(loc, "河北省")) {
            loc = "冀";
        } else if (StringUtils.isEqualsString(loc, "山西省")) {
            loc = "晋";
        } else if (StringUtils.isEqualsString(loc, "辽宁省")) {
            loc = "辽";
        } else if (StringUtils.isEqualsString(loc, "吉林省")) {
            loc = "吉";
        } else if (StringUtils.isEqualsString(loc, "黑龙江省")) {
            loc = "黑";
        } else if (StringUtils.isEqualsString(loc, "江苏省")) {
            loc = "苏";
        } else if (StringUtils.isEqualsString(loc, "浙江省")) {
            loc = "浙";
        } else if (StringUtils.isEqualsString(loc, "安徽省")) {
            loc = "皖";
        } else if (StringUtils.isEqualsString(loc, "福建省")) {
            loc = "闽";
        } else if (StringUtils.isEqualsString(loc, "江西省")) {
            loc = "赣";
        } else if (StringUtils.isEqualsString(loc, "山东省")) {
            loc = "鲁";
        } else if (StringUtils.isEqualsString(loc, "河南省")) {
            loc = "豫";
        } else if (StringUtils.isEqualsString(loc, "湖北省")) {
            loc = "鄂";
        } else if (StringUtils.isEqualsString(loc, "湖南省")) {
            loc = "湘";
        } else if (StringUtils.isEqualsString(loc, "广东省")) {
            loc = "粤";
        } else if (StringUtils.isEqualsString(loc, "海南省")) {
            loc = "琼";
        } else if (StringUtils.isEqualsString(loc, "四川省")) {
            loc = "川";
        } else if (StringUtils.isEqualsString(loc, "贵州省")) {
            loc = "贵";
        } else if (StringUtils.isEqualsString(loc, "云南省")) {
            loc = "云";
        } else if (StringUtils.isEqualsString(loc, "陕西省")) {
            loc = "陕";
        } else if (StringUtils.isEqualsString(loc, "甘肃省")) {
            loc = "甘";
        } else if (StringUtils.isEqualsString(loc, "青海省")) {
            loc = "青";
        } else if (StringUtils.isEqualsString(loc, "台湾省")) {
            loc = "台";
        } else if (StringUtils.isEqualsString(loc, "内蒙古自治区")) {
            loc = "蒙";
        } else if (StringUtils.isEqualsString(loc, "广西壮族自治区")) {
            loc = "桂";
        } else if (StringUtils.isEqualsString(loc, "宁夏回族自治区")) {
            loc = "宁";
        } else if (StringUtils.isEqualsString(loc, "新疆维吾尔自治区 ")) {
            loc = "新";
        } else if (StringUtils.isEqualsString(loc, "西藏自治区")) {
            loc = "藏";
        } else if (StringUtils.isEqualsString(loc, "香港特别行政区")) {
            loc = "港";
        } else if (StringUtils.isEqualsString(loc, "澳门特别行政区")) {
            loc = "澳";
        }
        return loc;
    }

}
