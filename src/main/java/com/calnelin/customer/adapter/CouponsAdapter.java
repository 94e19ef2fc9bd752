/*
 * Lists a user's coupons, each row showing the coupon's name, description and prize, plus an
 * expiry line. The expiry line is the prefix 有效期至 ("valid until") followed by endTime.time
 * formatted as yyyy-MM-dd. CustomBaseAdapter supplies the item_coupons rows and the cached holder
 * that bindViewData fills.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.CouponsResult;

import java.text.SimpleDateFormat;
import java.util.List;

public class CouponsAdapter extends CustomBaseAdapter<CouponsResult.CouponsInfo > {
    public CouponsAdapter(Context context, List<CouponsResult.CouponsInfo > listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_coupons;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, CouponsResult.CouponsInfo t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null item sets nothing, so the row keeps whatever text its views already hold.
        if(t != null){
            holder.title.setText(t.coupon.name);
            holder.valid.setText(t.coupon.description);
            holder.price.setText(t.coupon.prize);
            // The pattern gives a four-digit year, two-digit month and two-digit day joined by
            // hyphens. The device's default time zone decides which calendar day is shown.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.date.setText("有效期至"+sdf.format(t.endTime.time));
        }
    }

    /**
     * Caches the four text views of item_coupons for bindViewData.
     */
    private class ViewHolder {

        private TextView title;
        private TextView date;
        private TextView valid;
        private TextView price;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title);
            date = (TextView) convertView.findViewById(R.id.tv_date);
            valid = (TextView) convertView.findViewById(R.id.tv_valid);
            price = (TextView) convertView.findViewById(R.id.tv_price);
        }
    }
}
