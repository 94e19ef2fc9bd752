/*
 * Renders car-wash stores as rows of picture, name, address and distance. bindViewData formats the
 * distance through getDisStr and loads the picture with ImageLoadUtils. Items must be non-null,
 * because the bind does not check them.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.SearchResult;
import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.StringUtils;

import java.util.List;

public class StoreAdapter extends CustomBaseAdapter<SearchResult.WashInfo> {

    public StoreAdapter(Context context, List<SearchResult.WashInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_wash;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, SearchResult.WashInfo data, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.name.setText(data.name);
        holder.address.setText(data.detailedAddress);

        holder.distance.setText(getDisStr(data.distance));

        // The image loads only for a non-empty URL. Otherwise the ImageView is cleared to its
        // placeholder background, so a recycled row never shows another store's picture.
        if (!StringUtils.isEmptyString(data.getStoreImg())) {
            ImageLoadUtils.getInstance().imageLoad(context, data.getStoreImg(), holder.img);
        } else {
            holder.img.setImageDrawable(null);
        }
    }

    /**
     * Treats dis as kilometres. Values below 1 show whole metres, truncated, so 0.4567 gives
     * "456m". Larger values have the double's text cut one digit after the point without rounding,
     * so 12.96 gives "12.9km".
     */
    private String getDisStr(double dis) {
        String disStr;
        String number;
        // Double.toString switches to exponent form from 10,000,000 upward. This cap keeps the
        // slicing below working on plain decimal text.
        if (dis > 1000000) {
            disStr = "--";
        } else {
            if (dis < 1) {
                number = (int) (dis * 1000) + "";
                disStr = number + "m";
            } else {
                number = dis + "";
                if (number.contains(".")) {
                    int index = number.indexOf(".");
                    disStr = number.substring(0, index + 2) + "km";
                } else {
                    disStr = number + "km";
                }
            }
        }
        return disStr;
    }

    /**
     * Looks up the four row views once per inflated row so that binding only sets content.
     */
    private class ViewHolder {
        private TextView name, address, distance;
        private ImageView img;

        public ViewHolder(View convertView) {
            img = ((ImageView) convertView.findViewById(R.id.img));
            name = ((TextView) convertView.findViewById(R.id.tv_name));
            address = ((TextView) convertView.findViewById(R.id.tv_address));
            distance = ((TextView) convertView.findViewById(R.id.tv_distance));
        }
    }

}
