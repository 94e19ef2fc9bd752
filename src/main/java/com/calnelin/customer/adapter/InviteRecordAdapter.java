/*
 * Shows invitation records as a three-column table headed by a title row. getCount adds one row
 * for the header when there is at least one record. bindViewData maps position 0 to fixed column
 * titles (name, recharge amount, my reward) and position n to listData.get(n - 1). With no records
 * the count is 0, so not even the header appears.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.InviteRecordResult;

import java.util.List;

public class InviteRecordAdapter extends CustomBaseAdapter<InviteRecordResult.InviteRecord> {
    public InviteRecordAdapter(Context context, List<InviteRecordResult.InviteRecord> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_record;
    }

    @Override
    public int getCount() {
        // Example: 3 records give 4 rows, positions 0 to 3, and position 3 reads listData.get(2).
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, InviteRecordResult.InviteRecord t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The t argument is not used; data rows read listData at position - 1 to step past the
        // header row.
        if (position == 0) {
            holder.left.setText("姓名");
            holder.middle.setText("充值金额");
            holder.right.setText("我的奖励");

            // Colors are set on both branches, so a view reused between the header and data rows
            // takes the right colors.
            holder.left.setTextColor(Color.parseColor("#333333"));
            holder.middle.setTextColor(Color.parseColor("#333333"));
            holder.right.setTextColor(Color.parseColor("#333333"));
        } else {
            InviteRecordResult.InviteRecord item = listData.get(position - 1);
            // A record without a member shows an empty name.
            holder.left.setText(item.member==null ? "" : item.member.name);
            holder.middle.setText(item.totalFee);
            holder.right.setText(item.reward);

            holder.left.setTextColor(Color.parseColor("#666666"));
            holder.middle.setTextColor(Color.parseColor("#666666"));
            // The reward column uses an accent color that differs from the other two columns.
            holder.right.setTextColor(Color.parseColor("#ff5f3e"));
        }
    }

    private class ViewHolder {

        private TextView left;
        private TextView middle;
        private TextView right;

        public ViewHolder(View convertView) {
            left = (TextView) convertView.findViewById(R.id.tv_left);
            middle = (TextView) convertView.findViewById(R.id.tv_middle);
            right = (TextView) convertView.findViewById(R.id.tv_right);
        }
    }
}
