/*
 * List adapter skeleton over a caller-owned list. getView inflates the item layout only when no
 * recycled view is offered, keeps the subclass's holder in the view tag, and binds each row
 * through bindViewData.
 */
package com.calnelin.customer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出item布局、ViewHolder和数据绑定
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> listData;

	public CustomBaseAdapter(Context context, List<T> listData) {
		this.context = context;
		this.listData = listData;
	}

	/**
	 * item布局
	 */
	public abstract int getConvertViewID();

	/**
	 * 创建ViewHolder
	 */
	public abstract Object buildHolder(View convertView);

	/**
	 * 绑定数据，position超出listData时t为null（如带表头的列表）
	 */
	public abstract void bindViewData(Object viewHolder, T t, int position, ViewGroup parent);

	@Override
	public int getCount() {
		// A null list yields an empty adapter rather than an exception.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position) {
		// Positions past the list end return null instead of throwing, which a subclass with extra
		// rows relies on.
		return position < listData.size() ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getConvertViewID(), parent, false);
			holder = buildHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so the holder is built once per row
			// view.
			holder = convertView.getTag();
		}
		bindViewData(holder, getItem(position), position, parent);
		return convertView;
	}
}
