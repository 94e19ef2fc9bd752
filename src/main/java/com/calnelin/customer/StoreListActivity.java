/*
 * Lists the stores tied to an id passed in the launch bundle, and opens the store detail screen
 * for a tapped row. setValue reads the id and title, then always calls getData, even when the
 * bundle is absent and the id stays null. The response's store list is kept in listData and backs
 * both the adapter and the click handler.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.adapter.StoreAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.SearchResult;
import com.calnelin.customer.bean.StoreListResult;
import com.calnelin.customer.request.StoreRequest;
import com.calnelin.customer.volley.VolleyListener;

import java.util.ArrayList;

public class StoreListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    private ListView mListView;

    private String mId;
    /**
     * Assigned only when the response arrives. The adapter is created at the same moment, so rows
     * exist to tap only after this list is set.
     */
    private ArrayList<SearchResult.WashInfo>  listData;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_list);
    }

    @Override
    protected void setView() {
        mListView = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void setValue() {
        Bundle bundle = getBundle();
        if (bundle != null){
            mId = bundle.getString(EXTRA_ID);
            setTitle(bundle.getString(EXTRA_TITLE));
        }
        getData();
    }

    private void getData() {
        showWaitingDialog();
        StoreRequest.getKeepStoreList(this,mId, new VolleyListener<StoreListResult>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }

            @Override
            public void onResponse(StoreListResult response) {
                hideWaitingDialog();
                // The same list object feeds the adapter and onItemClick, so a row's position
                // indexes directly into it.
                listData = response.businessList;
                mListView.setAdapter(new StoreAdapter(StoreListActivity.this,listData));
            }
        });

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The whole store record is passed serialized under StoreActivity's EXTRA_STORE key. That
        // screen reads its details from this record.
        bundle.putSerializable(StoreActivity.EXTRA_STORE,listData.get(position));
        openActivity(StoreActivity.class,bundle);
    }

}
