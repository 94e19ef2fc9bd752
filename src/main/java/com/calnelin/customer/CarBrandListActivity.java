/*
 * Shows all car brands grouped by first letter in a list with pinned headers, with a letter
 * sidebar for jumping to a group. One brand-list request supplies both the grouped brands and the
 * letter list. The response is kept in result so that sidebar touches can turn a group index into
 * a list row. When a screen opened from here returns RESULT_OK, its intent is passed straight back
 * to this screen's caller.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.CarBrandAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.CarBrandResult;
import com.calnelin.customer.request.CarBrandRequest;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.calnelin.customer.widget.MySideBar;
import com.handmark.pulltorefresh.library.widget.PinnedHeaderListView;

import java.util.ArrayList;

public class CarBrandListActivity extends BaseActivity implements MySideBar.OnTouchingLetterChangedListener {

    public static final String EXTRA_CARADD = "EXTRA_CARADD";
    private PinnedHeaderListView mListView;
    /**
     * Read from EXTRA_CARADD and handed to the adapter. It stays false when no bundle arrives.
     */
    private boolean isCarAdd;
    private MySideBar mSideBar;
    private CarBrandResult result;
    private ArrayList<String> mLetterList;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carbrandlist);
    }

    @Override
    protected void setView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.listView);
        mSideBar = (MySideBar) findViewById(R.id.sideBar);
    }

    @Override
    protected void setValue() {
        Bundle bundle = getBundle();
        if (bundle != null) {
            isCarAdd = bundle.getBoolean(EXTRA_CARADD, false);
        }
        getData();
    }

    private void getData() {
        showWaitingDialog();
        CarBrandRequest.getCarBrandList(this, new VolleyListener<CarBrandResult>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }

            @Override
            public void onResponse(CarBrandResult response) {
                // Stored before the returncode check, so it holds failed responses too.
                result = response;
                hideWaitingDialog();
                if (response.returncode == 0) {
                    mListView.setAdapter(new CarBrandAdapter(CarBrandListActivity.this, response.getCarBrandList(),
                            isCarAdd));
                    mLetterList = response.getLetterList();
                    // The sidebar is made visible only here, after result and mLetterList have
                    // been set.
                    mSideBar.setVisibility(View.VISIBLE);
                    mSideBar.setData(mLetterList);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mSideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return "选择品牌";
    }

    /**
     * Jumps to the header of group pos. The row is the index of the group's first brand in the
     * flat branditems list plus pos earlier headers. For example, if group 2 starts at flat index
     * 10, groups 0 and 1 add two header rows before it, so row 12, group 2's own header, is
     * selected.
     */
    @Override
    public void onTouchingLetterChanged(int pos, String letter) {
        // each letter section adds one header row before its items
        mListView.setSelection(result.result.branditems.indexOf(result.getCarBrandList().get(pos).get(0))
                + pos);
    }

    @Override
    public void onTouchingLetterOver(boolean isTouchOver) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child that finishes with RESULT_OK ends this
        // screen and hands its intent to the caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
