/*
 * Builds the home screen, showing the saved city and the cached home tiles at once and then
 * refreshing the tiles and a banner line from the server. It also takes a one-shot location fix
 * that updates the city. setState fills four tile slots (image, title, subtitle) from the first
 * four entries of the home list and keeps each entry, so a tile tap can open WebActivity with that
 * entry's name and link. setValue starts the location client shared through the application, and
 * its listener is removed after the first fix or in onDestroyView. onResume re-checks the login
 * overlay from the saved phone, and onClick routes taps by view id, with some screens opened only
 * after the activity's isLogin check.
 */
package com.calnelin.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calnelin.customer.CarBrandListActivity;
import com.calnelin.customer.KeepActivity;
import com.calnelin.customer.LoginActivity;
import com.calnelin.customer.PayCodeActivity;
import com.calnelin.customer.R;
import com.calnelin.customer.ScanActivity;
import com.calnelin.customer.SearchListActivity;
import com.calnelin.customer.VipActivity;
import com.calnelin.customer.WashActivity;
import com.calnelin.customer.WebActivity;
import com.calnelin.customer.application.CarCustomerApplication;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.base.BaseFragment;
import com.calnelin.customer.bean.BannerResult;
import com.calnelin.customer.bean.HomeResult;
import com.calnelin.customer.request.HomeRequest;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.DensityUtils;
import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.JsonUtils;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.ScreenUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.calnelin.customer.widget.GridView4ScrollView;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private GridView4ScrollView mGridView;
    private TextView mTvCity;
    private TextView mTvLogin;
    private ImageView mImgVip;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitle3;
    private TextView mTvTitle4;
    private TextView mTvSubTitle1;
    private TextView mTvSubTitle2;
    private TextView mTvSubTitle3;
    private TextView mTvSubTitle4;
    private View mViewLogin;

    /**
     * Each field holds the entry shown in one tile and stays null until setState fills that slot;
     * onClick ignores taps on a tile whose entry is still null.
     */
    private HomeResult.HomeInfo mHome1;
    private HomeResult.HomeInfo mHome2;
    private HomeResult.HomeInfo mHome3;
    private HomeResult.HomeInfo mHome4;
    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener;
    private TextView mTvBanner;
    /**
     * Latest banner from getBanner. While it is null, a tap on the banner does nothing.
     */
    private BannerResult.BannerInfo banner;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setView(View inflate) {
        // setValue, setListener and initLoginView use these fields without null checks, so each of
        // them needs setView to have bound them first.
        mTvCity = (TextView) inflate.findViewById(R.id.tv_city);
        mTvLogin = (TextView) inflate.findViewById(R.id.tv_login);
        mImgVip = (ImageView) inflate.findViewById(R.id.img_vip);
        mImg1 = (ImageView) inflate.findViewById(R.id.img_1);
        mImg2 = (ImageView) inflate.findViewById(R.id.img_2);
        mImg3 = (ImageView) inflate.findViewById(R.id.img_3);
        mImg4 = (ImageView) inflate.findViewById(R.id.img_4);

        mTvTitle1 = (TextView) inflate.findViewById(R.id.tv_title1);
        mTvTitle2 = (TextView) inflate.findViewById(R.id.tv_title2);
        mTvTitle3 = (TextView) inflate.findViewById(R.id.tv_title3);
        mTvTitle4 = (TextView) inflate.findViewById(R.id.tv_title4);
        mTvSubTitle1 = (TextView) inflate.findViewById(R.id.tv_subtitle1);
        mTvSubTitle2 = (TextView) inflate.findViewById(R.id.tv_subtitle2);
        mTvSubTitle3 = (TextView) inflate.findViewById(R.id.tv_subtitle3);
        mTvSubTitle4 = (TextView) inflate.findViewById(R.id.tv_subtitle4);
        mViewLogin = inflate.findViewById(R.id.view_login);
        mTvBanner = (TextView) inflate.findViewById(R.id.tv_banner);
    }

    @Override
    protected void setValue(View inflate) {

        // The last saved city is shown at once; the location listener replaces it when a fix
        // arrives.
        mTvCity.setText(SPUtils.getInstance().readCity());
        initLocation();
        initImg();
        // The JSON that getData cached from its last successful response lets the tiles fill
        // before the network answers. An empty cache leaves them blank until then.
        String json = SPUtils.getInstance().readHomeJson();
        if (!StringUtils.isEmptyString(json)) {
            HomeResult result = JsonUtils.json2Obj(json, HomeResult.class);
            setState(result);
        }
        // This default text stays unless getBanner returns a non-null banner.
        mTvBanner.setText("欢迎使用金大咖");
        getData();
        getBanner();
    }

    private void getData() {
        // A success is cached as JSON before it is shown, so the next setValue can render it
        // without the network. Errors are ignored and leave the cached or blank tiles in place.
        HomeRequest.getHome(getActivity(), new VolleyListener<HomeResult>() {
            @Override
            public void onResponse(HomeResult response) {
                SPUtils.getInstance().saveHome(JsonUtils.obj2Json(response));
                setState(response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getBanner() {
        HomeRequest.getBanner(getContext(), new VolleyListener<BannerResult>() {
            @Override
            public void onResponse(BannerResult response) {
                // The field is assigned even when the response has no banner, so an empty response
                // also clears an earlier banner and makes banner taps do nothing.
                banner = response.banner;
                if (banner != null) {
                    mTvBanner.setText(banner.content);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * List positions 0 to 3 fill tiles 1 to 4, and any later entries fall to default and are
     * dropped. A list of two entries fills tiles 1 and 2 and leaves tiles 3 and 4, and mHome3 and
     * mHome4, as they were before.
     */
    protected void setState(HomeResult response) {
        ArrayList<HomeResult.HomeInfo> infos = response.list;
        for (int i = 0; i < infos.size(); i++) {
            switch (i) {
                case 0:
                    mHome1 = infos.get(i);
                    mTvTitle1.setText(mHome1.name);
                    mTvSubTitle1.setText(mHome1.subTitle);
                    ImageLoadUtils.getInstance().imageLoad(getActivity(), mHome1.imageUrl, mImg1);
                    break;
                case 1:
                    mHome2 = infos.get(i);
                    mTvTitle2.setText(mHome2.name);
                    mTvSubTitle2.setText(mHome2.subTitle);
                    ImageLoadUtils.getInstance().imageLoad(getActivity(), mHome2.imageUrl, mImg2);
                    break;
                case 2:
                    mHome3 = infos.get(i);
                    mTvTitle3.setText(mHome3.name);
                    mTvSubTitle3.setText(mHome3.subTitle);
                    ImageLoadUtils.getInstance().imageLoad(getActivity(), mHome3.imageUrl, mImg3);
                    break;
                case 3:
                    mHome4 = infos.get(i);
                    mTvTitle4.setText(mHome4.name);
                    mTvSubTitle4.setText(mHome4.subTitle);
                    ImageLoadUtils.getInstance().imageLoad(getActivity(), mHome4.imageUrl, mImg4);
                    break;

                default:
                    break;
            }
        }
    }

    private void initImg() {
        // The width is only known after layout, so the height is set in a posted runnable rather
        // than while the views are being set up, when getWidth would still be 0.
        final View rlImg1 = mView.findViewById(R.id.rl_img1);
        rlImg1.post(new Runnable() {
            @Override
            public void run() {
                // For an area 688 px wide the height becomes 688 * 95 / 344 = 190 px. Multiplying
                // before dividing keeps integer precision, and any remainder is truncated.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlImg1.getLayoutParams();
                // keep the 344:95 aspect ratio of the image area
                linearParams.height = rlImg1.getWidth() * 95 / 344;
                rlImg1.setLayoutParams(linearParams);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state can change while this fragment is hidden, for example on return from
        // LoginActivity, so it is re-checked on every resume.
        initLoginView();
    }

    private void initLoginView() {
        // Posting to mTvBanner defers the sizing until mTvLogin and mTvBanner have been measured,
        // because their heights size the overlay.
        mTvBanner.post(new Runnable() {
            @Override
            public void run() {
                // No saved phone is treated as logged out.
                if (StringUtils.isEmptyString(SPUtils.getInstance().readPhone())) {
                    mTvLogin.setVisibility(View.VISIBLE);
                    mViewLogin.setVisibility(View.VISIBLE);
                    // The overlay spans the screen width and is as tall as the login text plus
                    // half the banner: a 120 px login and an 80 px banner give 160 px.
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), mTvLogin.getHeight() + mTvBanner.getHeight() / 2);
                    mViewLogin.setLayoutParams(relativeParams);
                } else {
                    mTvLogin.setVisibility(View.GONE);
                    mViewLogin.setVisibility(View.GONE);
                    // When logged in, the banner gets a fixed 15 dp top margin, converted to
                    // pixels for this device.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTvBanner.getLayoutParams();
                    linearParams.topMargin = DensityUtils.dp2px(getActivity(), 15);
                    mTvBanner.setLayoutParams(linearParams);
                }
            }
        });

    }

    @Override
    protected void setListener(View inflate) {
        // Every listener is this fragment, so all taps go through onClick, which dispatches by
        // view id.
        mTvLogin.setOnClickListener(this);
        mImg1.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);
        mImg4.setOnClickListener(this);
        mTvBanner.setOnClickListener(this);

        inflate.findViewById(R.id.tv_wash).setOnClickListener(this);
        inflate.findViewById(R.id.tv_keepfit).setOnClickListener(this);
        inflate.findViewById(R.id.tv_paycode).setOnClickListener(this);
        inflate.findViewById(R.id.tv_GasStation).setOnClickListener(this);
        inflate.findViewById(R.id.tv_parking).setOnClickListener(this);
        inflate.findViewById(R.id.tv_4S).setOnClickListener(this);
        inflate.findViewById(R.id.img_search).setOnClickListener(this);
        inflate.findViewById(R.id.img_vip).setOnClickListener(this);
    }

    private void initLocation() {
        // The client belongs to the application object, so the options set here replace any set
        // elsewhere. Because the client outlives this view, it is stopped and its listener removed
        // in onReceiveLocation and onDestroyView.
        mLocationClient = ((CarCustomerApplication) getActivity().getApplication()).mLocationClient;

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(60 * 1000);// 设置发起定位请求的间隔时间为60000ms
        // The address is requested so that the fix carries the city name shown in mTvCity.
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
        mLocationClient.start();

        mLocationListener = new BDLocationListener() {

            @Override
            public void onReceiveLocation(final BDLocation location) {
                // Stopping on the first result means each start yields one fix, so the 60 s scan
                // span never repeats. The client outlives this view, so the listener goes too.
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(this);
                // The coordinates are saved; only the city is shown on this screen.
                SPUtils.getInstance().saveLatitude(location.getLatitude());
                SPUtils.getInstance().saveLongitude(location.getLongitude());
                // The location callback may arrive off the main thread, so the view update is
                // posted through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mTvCity.setText(location.getCity());
                        // The saved city is what setValue shows first the next time the screen is
                        // built.
                        SPUtils.getInstance().saveCity(location.getCity());
                    }
                });
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };
        mLocationClient.registerLocationListener(mLocationListener);
    }

    /**
     * The client outlives this view, so a fix still pending when the view goes must not reach it.
     * A new view starts the client again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mLocationListener);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made for each tap. The wash, keepfit and paycode branches pass it with
        // no extras.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.tv_paycode:
                // The activity's isLogin decides; when it returns false, this branch opens
                // nothing.
                if (((BaseActivity) getActivity()).isLogin()) {
                    openActivity(PayCodeActivity.class, bundle);
                }
                break;
            case R.id.tv_wash:
                openActivity(WashActivity.class, bundle);
                break;
            case R.id.img_search:
                if (((BaseActivity) getActivity()).isLogin()) {
                    openActivity(ScanActivity.class);
                }
                break;
            case R.id.img_vip:
                openActivity(VipActivity.class);
                break;
            case R.id.tv_banner:
                // The banner opens its URL in WebActivity with the banner text as the title;
                // before a banner has arrived, the tap is ignored.
                if (banner != null) {
                    bundle.putString("EXTRA_TITLE", banner.content);
                    bundle.putString("EXTRA_URL", banner.bannerUrl);
                    openActivity(WebActivity.class, bundle);
                }
                break;
            case R.id.tv_keepfit:
                openActivity(KeepActivity.class, bundle);
                break;
            case R.id.tv_GasStation:
                // SearchListActivity gets TYPE_STATION from tv_GasStation and TYPE_PARKING from tv_parking.
                bundle.putInt("EXTRA_TYPE", SearchListActivity.TYPE_STATION);
                openActivity(SearchListActivity.class, bundle);
                break;
            case R.id.tv_parking:
                bundle.putInt("EXTRA_TYPE", SearchListActivity.TYPE_PARKING);
                openActivity(SearchListActivity.class, bundle);
                break;
            case R.id.tv_4S:
                openActivity(CarBrandListActivity.class);
                break;
            // A tile opens WebActivity with its entry's name as the title and its linkUrl as the
            // page.
            case R.id.img_1:
                if (mHome1 != null) {
                    bundle.putString("EXTRA_TITLE", mHome1.name);
                    bundle.putString("EXTRA_URL", mHome1.linkUrl);
                    openActivity(WebActivity.class, bundle);
                }
                break;
            case R.id.img_2:
                if (mHome2 != null) {
                    bundle.putString("EXTRA_TITLE", mHome2.name);
                    bundle.putString("EXTRA_URL", mHome2.linkUrl);
                    openActivity(WebActivity.class, bundle);
                }
                break;
            case R.id.img_3:
                if (mHome3 != null) {
                    bundle.putString("EXTRA_TITLE", mHome3.name);
                    bundle.putString("EXTRA_URL", mHome3.linkUrl);
                    openActivity(WebActivity.class, bundle);
                }
                break;
            case R.id.img_4:
                if (mHome4 != null) {
                    bundle.putString("EXTRA_TITLE", mHome4.name);
                    bundle.putString("EXTRA_URL", mHome4.linkUrl);
                    openActivity(WebActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 is handled; the scanned text is read from the extras
        // under "result" and passed to useCard.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: // 扫描结果
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    useCard(result);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The waiting dialog is hidden on either outcome, and the response body is not used.
     */
    private void useCard(String result) {
        showWaitingDialog();
        UserRequest.useCard(getActivity(), result, new VolleyListener<Object>() {
            @Override
            public void onResponse(Object response) {
                hideWaitingDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }
        });
    }
}
