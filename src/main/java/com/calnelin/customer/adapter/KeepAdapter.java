/*
 * Lists maintenance packages and wires three actions on each row. The comment view fetches the
 * package's stores through StoreRequest.getKeepStoreList with a waiting dialog shown; on success
 * it turns each store into a Baidu map PoiInfo and opens MapActivity with the list. The pay view
 * opens PayActivity with the package's name, price and id, but only when the hosting BaseActivity
 * reports a login. The supporting-stores view opens StoreListActivity with the package id and
 * name. All three listeners read listData by the bound position when tapped.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.calnelin.customer.MapActivity;
import com.calnelin.customer.PayActivity;
import com.calnelin.customer.R;
import com.calnelin.customer.StoreListActivity;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.KeepResult;
import com.calnelin.customer.bean.SearchResult;
import com.calnelin.customer.bean.StoreListResult;
import com.calnelin.customer.request.StoreRequest;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

import java.util.ArrayList;
import java.util.List;

public class KeepAdapter extends CustomBaseAdapter<KeepResult.KeepInfo> {

    public KeepAdapter(Context context, List<KeepResult.KeepInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_keep;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, KeepResult.KeepInfo t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (t != null) {
            holder.name.setText(t.name);
            holder.des.setText(t.description);
            holder.price.setText(t.price);
            // The count is the size of businessMaintenances, or 0 when it is null; two entries
            // show "支持商户 (2)".
            holder.store.setText("支持商户 ("+ (t.businessMaintenances == null ? 0 : t.businessMaintenances.size()) +")");

            // The listeners are set again on each bind, so they capture this row's position; one
            // handler serves all three and tells them apart by view id.
            setClickListener(holder.comment, position);
            setClickListener(holder.pay, position);
            setClickListener(holder.store, position);
        }
    }

    /**
     * Only views whose ids are tv_comment, tv_pay or tv_zhichi trigger an action; any other id
     * falls through the switch and does nothing.
     */
    private void setClickListener(TextView target, final int position) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single bundle is built before the switch and filled only by the case that uses
                // it.
                Bundle bundle = new Bundle();
                switch (v.getId()) {
                    case R.id.tv_comment:
                            // This case opens no screen directly; it loads the package's stores
                            // and then shows them on a map.
                            getData(listData.get(position).id);
                        break;
                    case R.id.tv_pay:
                        // PayActivity is reached only by a logged-in user; otherwise this method
                        // does nothing further.
                        if(((BaseActivity)context).isLogin()){
                            // The payment screen receives the TYPE_KEEP type together with this
                            // package's name, price and id.
                            bundle.putInt("EXTRA_TYPE",PayActivity.TYPE_KEEP);
                            bundle.putString("EXTRA_KEEP_NAME",listData.get(position).name);
                            bundle.putString("EXTRA_KEEP_PRICE",listData.get(position).price);
                            bundle.putString("EXTRA_KEEP_ID",listData.get(position).id);
                            ((BaseActivity)context).openActivity(PayActivity.class, bundle);
                        }
                        break;
                    case R.id.tv_zhichi:
                        // The store list receives the package id and uses the package name as its
                        // title.
                        bundle.putString("EXTRA_ID",listData.get(position).id);
                        bundle.putString("EXTRA_TITLE",listData.get(position).name);
                        ((BaseActivity)context).openActivity(StoreListActivity.class,bundle);
                        break;

                }
            }
        });
    }

    /**
     * The waiting dialog is shown before the request and hidden in both callbacks, so it closes
     * whether the request succeeds or fails. An error response shows no message.
     */
    private void getData(String id) {
        ((BaseActivity)context).showWaitingDialog();
        StoreRequest.getKeepStoreList(context, id, new VolleyListener<StoreListResult>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity)context).hideWaitingDialog();
            }

            @Override
            public void onResponse(StoreListResult response) {

                ((BaseActivity)context).hideWaitingDialog();
                // businessList is handed to startMap as it is; startMap handles the null and empty
                // cases.
                startMap(response.businessList);
            }
        });
    }
    /**
     * A null list does nothing, and an empty list shows a 暂无商家 ("no merchants") toast. Otherwise
     * each WashInfo becomes a PoiInfo carrying its coordinates, name, detailed address and contact
     * phone, in list order, and the map opens with them.
     */
    private void startMap(List<SearchResult.WashInfo> listData) {
        if(listData != null){
            if(listData.size() == 0) {
                ToastUtils.showToast("暂无商家");
                return;
            } else {
                ArrayList<PoiInfo> poiList = new ArrayList<>();
                for (int i = 0; i < listData.size(); i++) {
                    PoiInfo info = new PoiInfo();
                    SearchResult.WashInfo item = listData.get(i);
                    // LatLng takes latitude first, then longitude.
                    info.location = new LatLng(item.lat, item.longitude);
                    info.name = item.name;
                    info.address = item.detailedAddress;
                    info.phoneNum = item.contactPhone;
                    poiList.add(info);
                }

                Bundle bundle = new Bundle();
                // The map screen receives the marker icon, the map mode, the title and the point list.
                bundle.putInt("EXTRA_ICON", R.drawable.map_pos_p);
                bundle.putInt("EXTRA_TYPE", MapActivity.TYPE_MAP);
                // The map title is 保养 ("maintenance").
                bundle.putString("EXTRA_TITLE","保养");
                bundle.putParcelableArrayList("EXTRA_POILIST",poiList);
                ((BaseActivity)context).openActivity(MapActivity.class, bundle);
            }
        }

    }

    private class ViewHolder {

        private TextView name;
        private TextView des;
        private TextView price;
        private TextView pay;
        private TextView store;
        private TextView comment;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
            des = (TextView) convertView.findViewById(R.id.tv_des);
            price = (TextView) convertView.findViewById(R.id.tv_price);
            pay = (TextView) convertView.findViewById(R.id.tv_pay);
            // The store field holds tv_zhichi, the id that the click switch matches for the store
            // list.
            store = (TextView) convertView.findViewById(R.id.tv_zhichi);
            comment = (TextView) convertView.findViewById(R.id.tv_comment);
        }
    }

}
