/*
 * Lists bank cards, each row reading "bank name：card number", with a check mark on the row that
 * matches the selected card. The caller sets the selection with setCheckBank. Rows are compared to
 * it by id through StringUtils.isEqualsString, so a different object with the same id still shows
 * as selected. setCheckBank only stores the value, so the check mark moves only when the rows are
 * bound again.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.BankListResult;
import com.calnelin.customer.util.StringUtils;

import java.util.List;

public class CardAdapter extends CustomBaseAdapter<BankListResult.BankInfo> {

    /**
     * The currently selected card; null means no card is selected, so every row's check is
     * cleared.
     */
    private BankListResult.BankInfo checkBank;

    public CardAdapter(Context context, List<BankListResult.BankInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_card;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, BankListResult.BankInfo bankInfo, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (bankInfo != null) {
            // The selected state is set on both branches, so a view never keeps the check mark
            // from an earlier bind.
            if (checkBank != null && StringUtils.isEqualsString(checkBank.id, bankInfo.id)) {
                holder.check.setSelected(true);
            } else
                holder.check.setSelected(false);

            // The bank name and the card number are joined with a full-width colon.
            holder.title.setText(bankInfo.bankName + "：" + bankInfo.cardNo);
        }
    }

    /**
     * Stores the selection without refreshing the list; rows pick it up the next time they are
     * bound.
     */
    public void setCheckBank(BankListResult.BankInfo checkBank) {
        this.checkBank = checkBank;
    }

    private class ViewHolder {

        private TextView title;
        private ImageView check;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_title);
            check = (ImageView) convertView.findViewById(R.id.img_check);
        }
    }
}
