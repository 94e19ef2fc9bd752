/*
 * Renders topics as rows with a banner picture, title, creation time and two counts. The
 * ViewHolder sizes the picture once, when a row is inflated. bindViewData then loads the image and
 * text into that sized view on every bind.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.TopicResult;
import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class TopicAdapter extends CustomBaseAdapter<TopicResult.TopicInfo> {

    public TopicAdapter(Context context, List<TopicResult.TopicInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_topic;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, TopicResult.TopicInfo data, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data != null) {
            ImageLoadUtils.getInstance().imageLoad(context, data.pic, holder.img);

            holder.title.setText(data.title);

            // The pattern gives month-day hour:minute, in the device's default time zone and
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String dateString = sdf.format(data.createTime.time);
            holder.time.setText(dateString);

            holder.saw.setText(data.ciewCount);
            holder.total.setText(data.goodCount);
        }
    }

    private class ViewHolder {
        private TextView title, time, total, saw;
        private ImageView img;

        public ViewHolder(View convertView) {
            img = (ImageView) convertView.findViewById(R.id.img);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            total = (TextView) convertView.findViewById(R.id.tv_total);
            saw = (TextView) convertView.findViewById(R.id.tv_saw);

            // Scales the picture to the screen width at a 375:184 ratio using integer division, so
            // a 1080-pixel-wide screen gives 1080 * 184 / 375 = 529 pixels high. The cast requires
            // the ImageView's parent in item_topic to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            int width = ScreenUtils.getScreenWidth(context);
            int height = width * 184 / 375;
            layoutParams.height = height;
            img.setLayoutParams(layoutParams);
        }
    }

}
