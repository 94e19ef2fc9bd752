/*
 * Lists the user's cars by their carBrand text in the item_carbrank row layout. getCount returns 0
 * for a null list instead of reading its size. Each bind removes tv_name's compound drawables, so
 * the row shows text alone.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.CarResult;

import java.util.List;

public class MyCarAdapter extends CustomBaseAdapter<CarResult.CarInfo> {

    public MyCarAdapter(Context context, List<CarResult.CarInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_carbrank;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return listData == null ? 0 : (listData.size());
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, CarResult.CarInfo t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.name.setText(t.carBrand);

        // Passing null for all four sides removes any drawable that the layout or an earlier bind
        // placed around the name.
        holder.name.setCompoundDrawables(null, null, null, null);
    }

    private class ViewHolder {

        private TextView name;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }


}
