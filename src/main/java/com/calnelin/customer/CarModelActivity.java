/*
 * Lists the models of one series and returns the model the user taps under EXTRA_MODEL with
 * RESULT_OK. The series id arrives under EXTRA_VALUE. It reuses the series detail layout and its
 * ListView. CarAddActivity opens it with request code 2 and reads the model from the result.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.ModelAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.SeriesListResult;
import com.calnelin.customer.request.CarBrandRequest;
import com.calnelin.customer.volley.VolleyListener;

public class CarModelActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_MODEL = "EXTRA_MODEL";
    public static final String EXTRA_VALUE = "EXTRA_VALUE";
    private ListView mListView;
    private String mSeriesId;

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
            // With no bundle mSeriesId stays null, and the request is still sent.
            mSeriesId = bundle.getString(EXTRA_VALUE);
        }
        getData();
    }

    private void getData() {
        showWaitingDialog();
        CarBrandRequest.getCarModelList(this, mSeriesId, new VolleyListener<SeriesListResult>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }

            @Override
            public void onResponse(SeriesListResult response) {
                hideWaitingDialog();
                // The adapter is built from the response's model list without a returncode check.
                // A failed request leaves the list empty.
                mListView.setAdapter(new ModelAdapter(CarModelActivity.this, response.getModelList()));
            }
        });

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return "具体车型";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ModelAdapter adapter = (ModelAdapter) parent.getAdapter();
        Intent intent = new Intent();
        // CarAddActivity reads this extra with getSerializableExtra and shows its N field on the
        // model label.
        intent.putExtra(EXTRA_MODEL, adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }

}
