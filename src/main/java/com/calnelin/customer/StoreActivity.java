/*
 * Shows one car-wash store's details from a serialized store record passed in the launch bundle.
 * setValue fills the name, address, phone and service labels, requests the store's comments by id,
 * and builds an auto-advancing image pager from the record's images. The tv_go button hands the
 * store's position and contact details to MapActivity. One Handler drives the pager timer, and
 * onDestroy clears every callback on it.
 */
package com.calnelin.customer;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.calnelin.customer.adapter.CommentAdapter;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.CommentResult;
import com.calnelin.customer.bean.SearchResult;
import com.calnelin.customer.request.OrderRequest;
import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.ScreenUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.calnelin.customer.widget.ListView4ScrollView;

import java.util.ArrayList;

public class StoreActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_STORE = "EXTRA_STORE";

    /**
     * Views are looked up once in setView. setValue and onClick read them afterwards, so setView
     * must run first.
     */
    private ViewPager mViewPager;
    private TextView mTvName;
    private TextView mTvAddress;
    private TextView mTvPhone;
    private TextView mTvWash;
    private TextView mTvMeirong;
    private TextView mTvBaoyang;
    private TextView mTvRepair;
    private ListView4ScrollView mLvComment;

    /**
     * Set only when the launch bundle is present. getData, initPager and the tv_go click all
     * dereference it.
     */
    private SearchResult.WashInfo mWashInfo;
    /**
     * Holds the pager's pages, built once in initPager. MyPagerAdapter adds and removes these same
     * view objects, so one ImageView per image is reused for the life of the screen.
     */
    private ArrayList<View> mImgView = new ArrayList<>();
    private Handler mHandler = new Handler();

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wash_store);
    }

    @Override
    protected void setView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvWash = (TextView) findViewById(R.id.tv_wash);
        mTvMeirong = (TextView) findViewById(R.id.tv_meirong);
        mTvBaoyang = (TextView) findViewById(R.id.tv_baoyang);
        mTvRepair = (TextView) findViewById(R.id.tv_repair);
        mLvComment = (ListView4ScrollView) findViewById(R.id.lv_comment);
    }

    @Override
    protected void setValue() {
        // setState runs before getData and initPager, and all three need mWashInfo, so it is
        // assigned first.
        Bundle bundle = getBundle();
        if (bundle != null){
            mWashInfo = (SearchResult.WashInfo) bundle.getSerializable(EXTRA_STORE);
            setState(mWashInfo);
            getData();
            initPager();
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // Keeps the banner at a fixed 383:186 width-to-height ratio using integer math. For
        // example, width 1080 gives 1080 * 186 / 383 = 524 px.
        params.height = ScreenUtils.getScreenWidth(this) * 186 / 383;
        mViewPager.setLayoutParams(params);
    }

    private void initPager() {
        if (mWashInfo.relativeImages != null){
            for (int i = 0; i < mWashInfo.relativeImages.size(); i++) {
                // Only images whose relativeType is 0 become pages; other types are skipped. If
                // the list exists but has no type-0 image, the adapter has zero pages, and the
                // timer still runs without moving.
                if (mWashInfo.relativeImages.get(i).relativeType == 0){
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageLoadUtils.getInstance().imageLoad(this,mWashInfo.relativeImages.get(i).imgUrl,imageView);
                    mImgView.add(imageView);
                }
            }
            // A null image list leaves the pager without an adapter, and the timer is not started.
            mViewPager.setAdapter(new MyPagerAdapter());
            startScroll();
        }
    }

    // Advances the image pager every 3 seconds until the last page, as long as the screen lives
    private void startScroll() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager.getCurrentItem() < mImgView.size() - 1){
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1,true);
                }
                // The runnable re-posts itself on every run, including after the last page, so the
                // check repeats every 3 seconds until onDestroy removes it.
                mHandler.postDelayed(this,3000);
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable on this handler. Without it, the
        // self-reposting scroll runnable would keep firing on the destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getData() {
        showWaitingDialog();
        // The waiting dialog is hidden on both outcomes. On error no adapter is set, so the
        // comment list stays empty.
        OrderRequest.getComment(this,mWashInfo.id, new VolleyListener<CommentResult>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }

            @Override
            public void onResponse(CommentResult response) {
                hideWaitingDialog();
                mLvComment.setAdapter(new CommentAdapter(StoreActivity.this,response.list));
            }

        });
    }

    private void setState(SearchResult.WashInfo washInfo) {
        mTvName.setText(washInfo.name);
        mTvAddress.setText(washInfo.detailedAddress);
        // Only the beauty label is forced visible here. The wash label is not touched by this
        // method.
        mTvMeirong.setVisibility(View.VISIBLE);
        mTvPhone.setText(washInfo.contactPhone);
        // Services the store doesn't offer are struck through
        if (!StringUtils.isEmptyString(washInfo.serviceType) && washInfo.serviceType.length() == 4){
            // Characters at index 1, 2 and 3 mark beauty, maintenance and repair, and index 0 is
            // not read. For "1101": index 1 is "1", so beauty stays plain; index 2 is "0", so
            // maintenance is struck; index 3 is "1", so repair stays plain. setFlags replaces the
            // paint's flags with strike-through plus anti-aliasing.
            if (!StringUtils.isEqualsString(washInfo.serviceType.substring(1,2),"1")){
                mTvMeirong.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (!StringUtils.isEqualsString(washInfo.serviceType.substring(2,3),"1")){
                mTvBaoyang.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (!StringUtils.isEqualsString(washInfo.serviceType.substring(3,4),"1")){
                mTvRepair.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }else {
            // An empty code, or one that is not exactly 4 characters long, strikes through all
            // three services.
            mTvMeirong.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvBaoyang.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvRepair.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_go).setOnClickListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return "洗车";
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()){
            case R.id.tv_go:
                PoiInfo poiInfo = new PoiInfo();
                // LatLng takes latitude first, then longitude. The POI travels as a Parcelable
                // under "EXTRA_POI".
                poiInfo.location = new LatLng(mWashInfo.lat,mWashInfo.longitude);
                poiInfo.name = mWashInfo.name;
                poiInfo.address = mWashInfo.detailedAddress;
                poiInfo.phoneNum = mWashInfo.contactPhone;
                bundle = new Bundle();
                bundle.putParcelable("EXTRA_POI", poiInfo);
                openActivity(MapActivity.class,bundle);
                break;
        }
    }

    /**
     * Serves the prebuilt mImgView pages. instantiateItem returns the view itself as the page key,
     * which is why isViewFromObject can compare by identity.
     */
    public class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mImgView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImgView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImgView.get(position));
            return mImgView.get(position);
        }
    }


}
