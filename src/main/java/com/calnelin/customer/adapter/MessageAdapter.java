/*
 * Lists messages with a title and a creation time on each row, using item_message.
 * CustomBaseAdapter supplies rows and holders, and bindViewData copies title and createTime
 * straight into the cached views.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.MessageResult;

import java.util.List;

/**
 * 消息
 */
public class MessageAdapter extends CustomBaseAdapter<MessageResult.MessageInfo> {


    public MessageAdapter(Context context, List<MessageResult.MessageInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_message;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, MessageResult.MessageInfo t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.title.setText(t.title);
        // createTime is shown exactly as stored, with no date formatting.
        holder.time.setText(t.createTime);

    }

    /**
     * Caches the title and time views, so each bind skips another findViewById.
     */
    private class ViewHolder {

        private TextView title;
        private TextView time;
        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title);
            time = (TextView) convertView.findViewById(R.id.tv_time);


        }
    }
}
