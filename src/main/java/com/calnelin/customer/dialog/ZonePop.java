/*
 * Shows a full-screen popup with one wheel over a fixed array of 34 one-character labels, used as
 * a singleton from getInstance. show builds the popup, adapter and initial selection only when no
 * popup exists, then shows it with the slide-up and fade-in animations. Turning the wheel stores
 * the index in the adapter. Confirming passes the label and its 1-based position to the listener
 * and starts the animated dismissal, which a touch on the root view or the back key also start.
 * clear() drops the popup and the singleton so the next show rebuilds them.
 */
package com.calnelin.customer.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnelin.customer.R;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ZonePop implements OnWheelChangedListener, OnTouchListener, OnKeyListener, OnClickListener {
	
	private static ZonePop mZonePop;
	private WheelView mWv;
	private PopupWindow mPop;
	private WheelAdapter mAdapter;
	/**
	 * Array order sets both the wheel order and the position passed to the listener.
	 */
	private String[] mZoneArray = {"京", "津", "渝", "沪", "冀", "晋", "辽", "吉", "黑", "苏"
			, "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "琼"
			, "川", "贵", "云", "陕", "甘", "青", "台", "蒙", "桂", "宁"
			, "新", "藏", "港", "澳"};
	private OnReasonSelectListener listener;
	/**
	 * Guards against restarting dismissal; reset by each show call.
	 */
	private boolean isDissmissing;
	private View mContentView, mBgView;
	private Context mContext;
	
	private ZonePop() {
	}
	
	public static ZonePop getInstance() {
		if (mZonePop == null) {
			mZonePop = new ZonePop();
		}
		return mZonePop;
	}

	/**
	 * The zone, listener and context only take effect when the popup is built; later calls reuse
	 * the existing popup and selection.
	 */
	public void show(Context context, View parent, String zone, OnReasonSelectListener listener) {
		isDissmissing = false;
		if (mPop == null) {
			mContext = context;
			this.listener = listener;
			View contentView = LayoutInflater.from(context).inflate(R.layout.pop_select_reason, null);
			mPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPop.setFocusable(true);
			init(contentView);
			initData(zone);
			contentView.setFocusableInTouchMode(true);
			contentView.setOnTouchListener(this);
			contentView.setOnKeyListener(this);
		}
		mPop.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		mContentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_up));
		mBgView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_alpha_in));
	}

	private void dismissPop() {
		isDissmissing = true;
		if (mPop != null && mPop.isShowing()) {
			// clear() may drop mPop before the posted dismiss runs.
			final PopupWindow pop = mPop;
			// Only the slide-down animation's end triggers the dismiss; the background fade runs
			// alongside.
			Animation animDown = AnimationUtils.loadAnimation(mContext, R.anim.pop_down);
			mContentView.startAnimation(animDown);
			mBgView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_out));
			animDown.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				// The dismiss is posted to this thread's message queue so it runs after the
				// animation callback returns.
				@Override
				public void onAnimationEnd(Animation animation) {
					(new Handler()).post(new Runnable() {
						
						@Override
						public void run() {
							pop.dismiss();
						}
					});
				}
			});
		}
	}
	
	/**
	 * @Title: init 
	 * @Description: 控件初始化
	 * @param view
	 */
	private void init(View view) {
		mContentView = view.findViewById(R.id.pop_content);
		mBgView = view.findViewById(R.id.pop_bg);
		mWv = (WheelView) view.findViewById(R.id.wheel_reason);
		view.findViewById(R.id.wheel_sure).setOnClickListener(this);
	}

	private void initData(String zone) {
		mAdapter = new WheelAdapter(mContext);
		// 未匹配到时默认选中第一项
		int index = Arrays.asList(mZoneArray).indexOf(zone);
		mAdapter.setCurrentItem(index < 0 ? 0 : index);
		mWv.setViewAdapter(mAdapter);
		mWv.setCurrentItem(mAdapter.getCurrentItem());
		mWv.setVisibleItems(4);
		mWv.addChangingListener(this);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		wheel.playSoundEffect(SoundEffectConstants.CLICK);
		mAdapter.setCurrentItem(newValue);
		mWv.setViewAdapter(mAdapter);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isDissmissing) {
			dismissPop();
		}
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handle = true;
			if (!isDissmissing) {
				dismissPop();
			}
		}
		return handle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wheel_sure: // 确认
				if (listener != null) {
					listener.onReasonSelect(mZoneArray[mAdapter.getCurrentItem()], mAdapter.getCurrentItem() + 1);
				}
				dismissPop();
				break;
		}
	}

	/**
	 * Acts only once the popup was built. A popup still showing is closed first. Dropping the
	 * singleton makes the next getInstance create a new instance with a fresh array.
	 */
	public void clear() {
		if (mPop != null) {
			mPop.dismiss();
			mPop = null;
			mWv = null;
			mAdapter = null;
			mContext = null;
			mZonePop = null;
			listener = null;
			mZoneArray = null;
		}
	}
	
	/**
	 * Holds no list of its own: count and text come straight from the outer mZoneArray, and
	 * currentItem only decides which row is highlighted.
	 */
	private class WheelAdapter extends AbstractWheelTextAdapter {
		
		private int currentItem;
		
		protected WheelAdapter(Context context) {
			super(context, R.layout.item_selectaddress, NO_RESOURCE);
			setItemTextResource(R.id.itemSelectAddress_tv);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tvZone = (TextView) view.findViewById(R.id.itemSelectAddress_tv);
			if (currentItem == index) {
				tvZone.setTextColor(context.getResources().getColor(R.color.yellow));
				tvZone.setTextSize(16);
			} else {
				tvZone.setTextColor(context.getResources().getColor(R.color.black));
				tvZone.setTextSize(15);
			}
			tvZone.setText(mZoneArray[index]);
			return view;
		}

		@Override
		public int getItemsCount() {
			return mZoneArray.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}
		
		public void setCurrentItem(int currentItem) {
			this.currentItem = currentItem;
		}

		public int getCurrentItem() {
			return currentItem;
		}
	}
	
	public interface OnReasonSelectListener {
		
		/**
		 * @Title: onReasonSelect 
		 * @Description: 区域选择回调
		 * @param reason 选择的中文
		 * @param position 选择的位置
		 */
		public void onReasonSelect(String reason, int position);
	}
}
