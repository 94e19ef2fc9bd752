/*
 * Feeds a sectioned list of car brands: each inner list is one section, its header shows the first
 * brand's bfirstletter, and its rows show brand names. A tap on a row takes one of two paths,
 * chosen by isCarAdd. It either opens CarBrandDetailActivity for a result, passing the brand id,
 * or opens SearchListActivity in its TYPE_4S mode, passing the brand name. The hosting context
 * must be a BaseActivity, because the click handler casts it to one to start the next screen.
 */
package com.calnelin.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelin.customer.CarBrandDetailActivity;
import com.calnelin.customer.R;
import com.calnelin.customer.SearchListActivity;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.CarBrandResult;
import com.handmark.pulltorefresh.library.widget.SectionedBaseAdapter;

import java.util.ArrayList;

/**
 * 车辆列表选择适配器
 */
public class CarBrandAdapter extends SectionedBaseAdapter {

    /**
     * Used to inflate every row and header, and cast to BaseActivity on click; a context of any
     * other type throws ClassCastException when a row is tapped.
     */
    private Context context;

    /**
     * The outer list holds the sections and the inner lists hold the rows; getSectionHeaderView
     * reads element 0 of each inner list, so an empty inner list fails when its header is drawn.
     */
    private ArrayList<ArrayList<CarBrandResult.CarBrand>> carBrandList;

    /**
     * True sends a row tap to the brand detail screen for a result; false sends it to the 4S
     * search list.
     */
    private boolean isCarAdd;

    public CarBrandAdapter(Context context, ArrayList<ArrayList<CarBrandResult.CarBrand>> carBrandList, boolean isCarAdd) {
        this.context = context;
        this.carBrandList = carBrandList;
        this.isCarAdd = isCarAdd;
    }

    /**
     * Items are not exposed through the adapter; rows read carBrandList directly by section and
     * position.
     */
    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return carBrandList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return carBrandList.get(section).size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_carbrank, null);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(carBrandList.get(section).get(position).name);

        // The listener captures the final section and position, so a tap reads the brand at those
        // indexes when it fires.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCarAdd) {
                    Bundle bundle = new Bundle();
                    // Brand detail is opened for a result and keyed by the brand id.
                    bundle.putString("EXTRA_VALUE", carBrandList.get(section).get(position).id);
                    ((BaseActivity) context).openActivityForResult(CarBrandDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // The search list gets the 4S type plus the brand name, not its id.
                    bundle.putInt("EXTRA_TYPE", SearchListActivity.TYPE_4S);
                    bundle.putString("EXTRA_CAR", carBrandList.get(section).get(position).name);
                    ((BaseActivity) context).openActivity(SearchListActivity.class, bundle);
                }
            }
        });

        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The header reuses the row layout and is told apart from rows only by a background color
        // and fake bold text.
        View view = LayoutInflater.from(context).inflate(R.layout.item_carbrank, null);
        view.setBackgroundColor(Color.parseColor("#f9f9f9"));
        TextView title = (TextView) view.findViewById(R.id.tv_name);
        // The section's label is whatever bfirstletter its first brand carries.
        title.setText(carBrandList.get(section).get(0).bfirstletter);
        title.getPaint().setFakeBoldText(true);
        return view;
    }
}
