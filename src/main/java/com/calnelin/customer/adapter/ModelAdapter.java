/*
 * Lists car models from SeriesListResult, one name per row, in the shared brand row layout
 * item_carbrank. Each bind writes the model's N field into the tv_name view cached by ViewHolder.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.SeriesListResult;

import java.util.List;

/**
 * 车辆model
 */
public class ModelAdapter extends CustomBaseAdapter<SeriesListResult.ModelIndo> {


    public ModelAdapter(Context context, List<SeriesListResult.ModelIndo> listData) {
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
    public void bindViewData(Object viewHolder, SeriesListResult.ModelIndo t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Only N is shown; no other field of the model reaches the row.
        holder.name.setText(t.N);
    }

    private class ViewHolder {

        private TextView name;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);


        }
    }

}
