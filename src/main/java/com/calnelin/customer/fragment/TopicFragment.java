/*
 * Lists topics in a pull-to-refresh list that pages through TopicRequest.getTopicList. setValue
 * creates the backing list and adapter, then calls refresh. A pull-down reloads page one and
 * replaces the data, and a pull-up appends the next page; both share pageIndex, which advances
 * only on success. Results are written into listData, which the adapter holds by reference, so
 * notifyDataSetChanged is enough to redraw. Tapping an item opens WebActivity with a detail URL
 * built from the topic id plus share and comment flags, and the message icon opens
 * MessageActivity.
 */
package com.calnelin.customer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.calnelin.customer.MessageActivity;
import com.calnelin.customer.R;
import com.calnelin.customer.WebActivity;
import com.calnelin.customer.adapter.TopicAdapter;
import com.calnelin.customer.base.BaseRefreshFragment;
import com.calnelin.customer.bean.TopicRequest;
import com.calnelin.customer.bean.TopicResult;
import com.calnelin.customer.request.BaseRequest;
import com.calnelin.customer.volley.VolleyListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicFragment extends BaseRefreshFragment<PullToRefreshListView> implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Shared with mAdapter by reference: every load changes this list in place and never replaces
	 * it.
	 */
	private List<TopicResult.TopicInfo> listData;
	private TopicAdapter mAdapter;

	/**
	 * Next page to request on pull-up. A successful refresh leaves it at 2.
	 */
	private int pageIndex;

	private ImageView mImgMessage;

	/**
	 * 获取页面的layout布局
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.fragment_topic;
	}

	/**
	 * 初始化界面控件
	 */
	@Override
	protected void setView(View inflate) {
		mImgMessage = (ImageView) inflate.findViewById(R.id.img_message);
		// mPtrView is a base-class field, and setValue and setListener both dereference it, so it
		// must be assigned here before they run.
		mPtrView = (PullToRefreshListView) inflate.findViewById(R.id.pull_refresh_listview);
	}

	/**
	 * 初始化界面数据
	 */
	@Override
	protected void setValue(View inflate) {
		listData = new ArrayList<TopicResult.TopicInfo>();
		mAdapter = new TopicAdapter(getActivity(), listData);
		mPtrView.setAdapter(mAdapter);

		refresh();
	}

	/**
	 * 初始化界面监听器
	 */
	@Override
	protected void setListener(View inflate) {
		mPtrView.setOnItemClickListener(this);
		mPtrView.setOnRefreshListener(this);

		inflate.findViewById(R.id.img_message).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(MessageActivity.class);
			}
		});
	}

	/**
	 * 下拉刷新回调方法
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(true);
	}

	/**
	 * 上拉加载更多回调方法
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(false);
	}

	/**
	 * 请求数据结果
	 *
	 * @param isRefresh 是否从第一页重新加载
	 */
	private void getData(final boolean isRefresh) {
		// Pages hold 10 items. After two successful loads pageIndex is 3, and the next pull-up
		// asks for page 3. A refresh asks for page 1 and resets pageIndex only once it succeeds.
		TopicRequest.getTopicList(getActivity(), isRefresh ? 1 : pageIndex, 10, new VolleyListener<TopicResult>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Passes the current item count; nothing is cleared on failure, so items already
				// loaded stay on screen.
				setError(listData.size());
			}

			@Override
			public void onResponse(TopicResult response) {
				if (isRefresh) {
					// Clearing happens only after the new page arrives, so a failed refresh keeps
					// the old items visible.
					listData.clear();
					pageIndex = 1;
				}
				pageIndex++;
				listData.addAll(response.list);

				mAdapter.notifyDataSetChanged();
				setSuccess(listData.size(), 99999);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views take the first list positions, so subtracting their count maps a click to a
		// listData index; with one header, position 1 reads listData[0].
		position = position - mPtrView.getRefreshableView().getHeaderViewsCount();
		Bundle bundle = new Bundle();
		bundle.putBoolean("EXTRA_SHARE", true);
		bundle.putBoolean("EXTRA_COMMENT", true);
		// EXTRA_SHAREURL and EXTRA_URL receive the same string from getShareUrl.
		bundle.putString("EXTRA_SHAREURL", getShareUrl(listData.get(position).id));
		bundle.putString("EXTRA_TITLE", "话题详情");
		bundle.putString("EXTRA_URL", getShareUrl(listData.get(position).id));
		bundle.putSerializable("EXTRA_TOPIC", listData.get(position));
		openActivity(WebActivity.class, bundle);
	}

	/**
	 * Builds the detail URL from the id, a from=android marker and the checksum entry that
	 * encodeParams is expected to add to the map.
	 */
	private String getUrl(String messageId) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("id", messageId);

		BaseRequest.encodeParams(paramsMap);
		return "http://topics.example/mobile/topicDetail.html?id=" + messageId + "&" + "from=android&checksum=" + paramsMap.get("checksum");
	}

	/**
	 * Calls encodeParams the same way getUrl does, but returns only the base URL with the id,
	 * without the checksum.
	 */
	private String getShareUrl(String messageId) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("id", messageId);

		BaseRequest.encodeParams(paramsMap);
		return "http://topics.example/mobile/topicDetail.html?id=" + messageId;
	}

}
