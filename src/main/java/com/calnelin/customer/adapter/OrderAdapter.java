/*
 * Renders each order as a list row. CustomBaseAdapter inflates item_order, buildHolder caches its
 * views in a ViewHolder, and bindViewData fills them from one OrderInfo. The store name, order
 * number, creation time, review status and service type are all rewritten on every bind, so a
 * recycled row never keeps text from a previous order.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.OrderResult;

import java.util.List;

public class OrderAdapter extends CustomBaseAdapter<OrderResult.OrderInfo> {

    public OrderAdapter(Context context, List<OrderResult.OrderInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_order;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, OrderResult.OrderInfo data, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data != null) {
            // A missing business clears the name instead of leaving it alone, because the row may
            // be a reused view that still shows another store.
            if (data.business != null)
                holder.name.setText(data.business.name);
            else
                holder.name.setText("");

            holder.car.setText("订单号：" + data.orderNo);

            holder.time.setText(data.createTime);

            // Only status 1 counts as reviewed and is shown in gray. Every other value, including
            // unknown ones, is shown as awaiting review in yellow.
            if (data.status == 1) {
                holder.status.setText("已评价");
                holder.status.setTextColor(context.getResources().getColor(R.color.gray_9));
            } else {
                holder.status.setText("待评价");
                holder.status.setTextColor(context.getResources().getColor(R.color.yellow));
            }

            // Type 0 is a car wash, and any other value is labelled as maintenance.
            holder.type.setText(data.type == 0 ? "洗车" : "保养");
        }
    }

    private class ViewHolder {
        private TextView name, car, time, status, type;
        private ImageView img;

        public ViewHolder(View convertView) {
            img = (ImageView) convertView.findViewById(R.id.img);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            car = (TextView) convertView.findViewById(R.id.tv_car);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            status = (TextView) convertView.findViewById(R.id.tv_status);
            type = (TextView) convertView.findViewById(R.id.tv_type);
        }
    }

}
