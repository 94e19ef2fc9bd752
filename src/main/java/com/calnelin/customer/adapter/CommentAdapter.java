/*
 * Renders user comments: an avatar, the login name, a comma-joined list of label names, and up to
 * five star images chosen by score. Each bind first hides all five stars, then reveals one per
 * whole point. A score of 3 shows rating1 to rating3, and any score above 5 still shows five. When
 * member data is missing, the row falls back to the default header image and an empty name.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.base.CustomBaseAdapter;
import com.calnelin.customer.bean.CommentResult;
import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends CustomBaseAdapter<CommentResult.CommentInfo> {
    public CommentAdapter(Context context, List<CommentResult.CommentInfo> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewID() {
        return R.layout.item_comment;
    }

    @Override
    public Object buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewData(Object viewHolder, CommentResult.CommentInfo t, int position, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (t != null) {
            // The avatar is loaded from headerUrl only when both a member and a non-empty URL
            // exist. Otherwise the local ic_header drawable is set, which also replaces any image
            // left by a previous bind.
            if (t.member != null && !StringUtils.isEmptyString(t.member.headerUrl))
                ImageLoadUtils.getInstance().imageLoad(context, t.member.headerUrl, holder.header);
            else
                holder.header.setImageResource(R.drawable.ic_header);

            // Without a member the name is cleared explicitly rather than left as it was.
            if (t.member != null)
                holder.name.setText(t.member.loginName);
            else
                holder.name.setText("");

            // Example: labels named A and B show as "A,B".
            holder.content.setText(getLabels(t.lables));

            // All stars are hidden first, so a view last bound to a higher score does not keep
            // extra stars; a score of 0 or below leaves all five hidden.
            holder.rating1.setVisibility(View.GONE);
            holder.rating2.setVisibility(View.GONE);
            holder.rating3.setVisibility(View.GONE);
            holder.rating4.setVisibility(View.GONE);
            holder.rating5.setVisibility(View.GONE);
            if (t.score > 0)
                holder.rating1.setVisibility(View.VISIBLE);
            if (t.score > 1)
                holder.rating2.setVisibility(View.VISIBLE);
            if (t.score > 2)
                holder.rating3.setVisibility(View.VISIBLE);
            if (t.score > 3)
                holder.rating4.setVisibility(View.VISIBLE);
            if (t.score > 4)
                holder.rating5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends each labelName followed by a comma, so A and B build "A,B,", and the final substring
     * drops the trailing comma to give "A,B". A null or empty list returns "" early, because
     * substring(0, -1) on an empty string would throw.
     */
    private CharSequence getLabels(ArrayList<CommentResult.LabelInfo> lables) {
        if (lables == null || lables.size() == 0)
            return "";

        String labelStr = "";
        for (int i = 0; i < lables.size(); i++) {
            labelStr += lables.get(i).labelName+",";
        }

        return labelStr.substring(0, labelStr.length() - 1);
    }

    private class ViewHolder {

        private ImageView header;
        private ImageView rating1;
        private ImageView rating2;
        private ImageView rating3;
        private ImageView rating4;
        private ImageView rating5;

        private TextView name;
        private TextView content;

        public ViewHolder(View convertView) {
            header = (ImageView) convertView.findViewById(R.id.img_header);
            rating1 = (ImageView) convertView.findViewById(R.id.rating1);
            rating2 = (ImageView) convertView.findViewById(R.id.rating2);
            rating3 = (ImageView) convertView.findViewById(R.id.rating3);
            rating4 = (ImageView) convertView.findViewById(R.id.rating4);
            rating5 = (ImageView) convertView.findViewById(R.id.rating5);

            name = (TextView) convertView.findViewById(R.id.tv_name);
            content = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }
}
