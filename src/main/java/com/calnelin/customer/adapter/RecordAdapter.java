/*
 * Renders account transaction records as three-column rows: the time on the left, the subject in
 * the middle and a signed amount on the right. The order type drives both the sign prefix, through
 * getTotalFee, and the amount color, through getColor, so the two helpers must agree on which
 * types are credits.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.RecordResult;

import java.util.List;

public class RecordAdapter extends CustomBaseAdapter<RecordResult.Record> {

    public RecordAdapter(Context context, List<RecordResult.Record> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_record;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, RecordResult.Record data, int position, ViewGroup parent) {
        // This bind does no null check, so every item in the list must be non-null.
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.left.setText(data.time);
        holder.middle.setText(data.subject);
        holder.right.setText(getTotalFee(data.orderType, data.totalFee));

        // Colors are set on each bind, not only in the layout, because a recycled row's right
        // column may still carry the color of a different order type.
        holder.left.setTextColor(Color.parseColor("#666666"));
        holder.middle.setTextColor(Color.parseColor("#666666"));
        holder.right.setTextColor(getColor(data.orderType));
    }

    /**
     * Types 2 and 5 are green, matching the "+" amounts in getTotalFee. Types 0, 1, 3, 4 and any
     * unknown type share the other color.
     */
    private int getColor(int orderType) {
        int color;
        switch (orderType) {
            case 0:
                color = Color.parseColor("#ff5f3e");
                break;
            case 1:
                color = Color.parseColor("#ff5f3e");
                break;
            case 2:
                color = Color.parseColor("#57b846");
                break;
            case 3:
                color = Color.parseColor("#ff5f3e");
                break;
            case 4:
                color = Color.parseColor("#ff5f3e");
                break;
            case 5:
                color = Color.parseColor("#57b846");
                break;
            default:
                color = Color.parseColor("#ff5f3e");
        }
        return color;
    }

    /**
     * Maps an order type to its label, and any type outside 0 to 5 gives an empty string.
     */
    private CharSequence getType(int orderType) {
        String typeStr = "";
        switch (orderType) {
            case 0:
                typeStr = "充值会员";
                break;
            case 1:
                typeStr = "购买保养";
                break;
            case 2:
                typeStr = "账户提现";
                break;
            case 3:
                typeStr = "洗车";
                break;
            case 4:
                typeStr = "购买洗车";
                break;
            case 5:
                typeStr = "邀请奖励";
                break;
        }
        return typeStr;
    }

    /**
     * Builds the displayed amount by putting a prefix on the raw fee text. Types 0, 1 and 4 are
     * debits, so type 1 with "30" gives "-30". Types 2 and 5 are credits and give "+30". Type 3
     * shows nothing, and any other type shows the fee unchanged.
     */
    private CharSequence getTotalFee(int orderType, String totalFee) {
        String feeStr = "";
        switch (orderType) {
            case 0:
                feeStr = "-" + totalFee;
                break;
            case 1:
                feeStr = "-" + totalFee;
                break;
            case 2:
                feeStr = "+" + totalFee;
                break;
            case 3:
                feeStr = "";
                break;
            case 4:
                feeStr = "-" + totalFee;
                break;
            case 5:
                feeStr = "+" + totalFee;
                break;
            default:
                // Concatenating with an empty string turns a null fee into the text "null" instead
                // of throwing.
                feeStr = totalFee + "";
        }
        return feeStr;
    }

    /**
     * Holds the three columns, looked up once per inflated row so that binding does not repeat the
     * view search.
     */
    private class ViewHolder {
        private TextView left, middle, right;

        public ViewHolder(View convertView) {
            left = ((TextView) convertView.findViewById(R.id.tv_left));
            middle = ((TextView) convertView.findViewById(R.id.tv_middle));
            right = ((TextView) convertView.findViewById(R.id.tv_right));
        }
    }

}
