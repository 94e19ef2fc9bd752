/*
 * Loads the series of one brand into a list and returns the series the user taps. The brand id
 * arrives under EXTRA_VALUE. setValue reads the id and starts the request. A tapped row is put in
 * a result intent under EXTRA_SERIES, set with RESULT_OK, and the screen finishes.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.CarBrandDetailAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.CarBrandDetailResult;
import com.calnelin.customer.request.CarBrandRequest;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

public class CarBrandDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_VALUE = "EXTRA_VALUE";
    public static final String EXTRA_SERIES = "EXTRA_SERIES";
    private ListView mListView;
    private String mBrandId;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carbrand_detail);
    }

    @Override
    protected void setView() {
        mListView = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void setValue() {
        Bundle bundle = getBundle();
        if (bundle != null) {
            // With no bundle mBrandId stays null and the request is still sent.
            mBrandId = bundle.getString(EXTRA_VALUE);
        }
        getData();
    }

    private void getData() {
        showWaitingDialog();
        CarBrandRequest.getCarBrandDetail(this, mBrandId, new VolleyListener<CarBrandDetailResult>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }

            @Override
            public void onResponse(CarBrandDetailResult response) {
                hideWaitingDialog();
                // A returncode of 0 means success. Any other code toasts the server message and
                // leaves the list empty, and a failed request also leaves it empty.
                if (response.returncode == 0) {
                    mListView.setAdapter(new CarBrandDetailAdapter(CarBrandDetailActivity.this, response
                            .getSeriesList()));
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return "车型选择";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarBrandDetailAdapter adapter = (CarBrandDetailAdapter) parent.getAdapter();
        Intent intent = new Intent();
        // CarAddActivity reads this key back with getSerializableExtra once CarBrandListActivity
        // has passed the intent on.
        intent.putExtra(EXTRA_SERIES, adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

}
