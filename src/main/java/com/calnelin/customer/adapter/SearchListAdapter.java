/*
 * Lists Baidu map search results as rows with name, address and phone, plus two actions per row.
 * The route action opens MapActivity with the tapped point of interest, and the call action hands
 * its phone number to call, which opens the dialer. Both listeners are attached again on every
 * bind and capture the current data, so a recycled row acts on the item it now shows.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.calnelin.customer.MapActivity;
import com.calnelin.customer.R;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.util.StringUtils;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class SearchListAdapter extends CustomBaseAdapter<PoiInfo> {

    public SearchListAdapter(Context context, List<PoiInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_poi;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, final PoiInfo data, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data != null) {
            holder.name.setText(data.name);
            holder.addr.setText(data.address);

            // A disabled view delivers no clicks, so the call listener below never fires for a
            // point with no number. Both branches reset visibility and enabled state because rows
            // are reused.
            if (StringUtils.isEmptyString(data.phoneNum)) {
                holder.phone.setVisibility(View.GONE);
                holder.call.setEnabled(false);
            } else {
                holder.phone.setVisibility(View.VISIBLE);
                holder.phone.setText(data.phoneNum);
                holder.call.setEnabled(true);
            }

            holder.route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The point of interest is passed as a Parcelable. The cast below requires the
                    // adapter's context to be a BaseActivity, or it throws ClassCastException.
                    bundle.putParcelable("EXTRA_POI", data);
                    ((BaseActivity) context).openActivity(MapActivity.class, bundle);
                }
            });

            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call(data.phoneNum);
                }
            });
        }
    }

    /**
     * ACTION_DIAL only fills the number into a dialer and places no call. The resolveActivity
     * check skips startActivity when no app handles tel: URIs, which would otherwise throw
     * ActivityNotFoundException; that case is only logged.
     */
    public void call(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.d("call", "tel client not available.");
        }
    }

    private class ViewHolder {
        private TextView name, addr, phone, route, call;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
            addr = (TextView) convertView.findViewById(R.id.tv_addr);
            phone = (TextView) convertView.findViewById(R.id.tv_phone);
            route = (TextView) convertView.findViewById(R.id.tv_route);
            call = (TextView) convertView.findViewById(R.id.tv_call);
        }
    }

}
