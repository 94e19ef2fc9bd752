/*
 * Shows car series in a plain list, one name per row, using the brand row layout item_carbrank.
 * CustomBaseAdapter drives it: getConvertViewID supplies the layout, buildHolder caches the
 * tv_name view, and bindViewData writes each SeriesItem's name into that cached view.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.CarBrandDetailResult;

import java.util.List;

public class CarBrandDetailAdapter extends CustomBaseAdapter<CarBrandDetailResult.SeriesItem> {

    public CarBrandDetailAdapter(Context context, List<CarBrandDetailResult.SeriesItem> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_carbrank;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, CarBrandDetailResult.SeriesItem t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.name.setText(t.name);
    }

    /**
     * Holds the looked-up name view so each bind skips another findViewById.
     */
    private class ViewHolder {

        private TextView name;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }

}
