/*
 * Shows each maintenance item as a single name row, optionally marked as selected. While isScan
 * keeps its default of false, an item with state 1 is drawn selected and any other state
 * unselected. After setScan(true), binding leaves the selected flag as it is.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.ServiceResult;

import java.util.List;

public class ServiceAdpater extends CustomBaseAdapter<ServiceResult.KeepInfo> {

    private boolean isScan;

    public ServiceAdpater(Context context, List<ServiceResult.KeepInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_service;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, ServiceResult.KeepInfo data, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data != null) {
            holder.name.setText(data.name);

            if (!isScan)
                holder.name.setSelected(data.state == 1);
        }
    }

    /**
     * The new mode affects only rows bound after this call.
     */
    public void setScan(boolean scan) {
        isScan = scan;
    }

    private class ViewHolder {
        private TextView name;

        public ViewHolder(View convertView) {
            name = ((TextView) convertView.findViewById(R.id.tv_name));
        }
    }

}
