/*
 * Shows a full-screen popup with three wheels for year, month and day, used as a singleton from
 * getInstance. showPop builds the views, lists and adapters only when no popup exists yet, then
 * shows the popup and plays the slide-up and fade-in animations. Turning a wheel stores its index
 * in that wheel's adapter. A year or month change refills the shared day list to that month's
 * length. Confirming passes a "year-month-day" string to the listener; confirming, a touch on the
 * root view or the back key start the animated dismissal, and clear() tears everything down so the
 * next showPop starts fresh.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DateSelectPop implements OnWheelChangedListener, OnTouchListener, OnKeyListener, OnClickListener {
	
	/**
	 * Shared instance; stays set until clear() nulls it.
	 */
	private static DateSelectPop mDateSelect;
	private WheelView wvYear, wvMonth, wvDay;
	private PopupWindow mPop;
	private WheelAdapter mDayAdapter, mYearAdapter, mMonthAdapter;
	private View mContentView, mBgView;
	// 年、月、日集合
	private ArrayList<String> mYearList, mMonthList, mDayList;
	private Context mContext;
	private OnDateSelectListener listener;
	/**
	 * The year wheel covers 1930 to 2030 inclusive, 101 entries, and a wheel index is the year
	 * minus YEAR_MIN, so 1990 is index 60.
	 */
	private static final int YEAR_DEFAULT = 1990, YEAR_MIN = 1930, YEAR_MAX = 2030;
	/**
	 * Set once dismissal begins so further touches and back presses do not restart the closing
	 * animation; showPop resets it.
	 */
	private boolean isDissmissing;
	
	private DateSelectPop() {}
	
	public static DateSelectPop getInstance() {
		if (mDateSelect == null) {
			mDateSelect = new DateSelectPop();
		}
		return mDateSelect;
	}
	
	/**
	 * The context, listener and calendar only take effect when no popup exists yet; later calls
	 * reuse the built popup and keep its first listener and selection. Returns the shared
	 * instance.
	 */
	public DateSelectPop showPop(Context context, Calendar calendar, View parent, OnDateSelectListener listener) {
		isDissmissing = false;
		if (mPop == null) {
			mContext = context;
			this.listener = listener;
			View dataSelectLayout = LayoutInflater.from(context).inflate(R.layout.pop_selectaddress, null);
			mPop = new PopupWindow(dataSelectLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPop.setFocusable(true);
			// Order matters: init finds the wheels, initDate fills the lists, initData wraps them
			// in adapters, and only then can setCurrentDate move the adapters and wheels.
			init(dataSelectLayout);
			initDate();
			initData();
			setCurrentDate(calendar);
			dataSelectLayout.setFocusableInTouchMode(true);
			dataSelectLayout.setOnTouchListener(this);
			dataSelectLayout.setOnKeyListener(this);
		}
		mPop.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		mContentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_up));
		mBgView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_alpha_in));
		return mDateSelect;
	}

	/**
	 * With no calendar only the year moves to 1990, leaving the month and day adapters at index 0
	 * (January 1). Otherwise, for 15 March 2000, the wheels go to year index 70, month index 2
	 * (Calendar months are 0-based) and day index 14, after refreshDay(2000, 3) has filled 31
	 * days. The year is expected to lie within YEAR_MIN..YEAR_MAX.
	 */
	private void setCurrentDate(Calendar calendar) {
		if (calendar == null) {
			mYearAdapter.setCurrentItem(YEAR_DEFAULT - YEAR_MIN);
			wvYear.setCurrentItem(YEAR_DEFAULT - YEAR_MIN);
		} else {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			mYearAdapter.setCurrentItem(year - YEAR_MIN);
			wvYear.setViewAdapter(mYearAdapter);
			wvYear.setCurrentItem(year - YEAR_MIN);
			mMonthAdapter.setCurrentItem(month);
			wvMonth.setViewAdapter(mMonthAdapter);
			wvMonth.setCurrentItem(month);
			refreshDay(year, month + 1);
			mDayAdapter.setCurrentItem(day - 1);
			wvDay.setViewAdapter(mDayAdapter);
			wvDay.setCurrentItem(day - 1);
		}
	}

	private void dismissPop() {
		isDissmissing = true;
		if (mPop != null && mPop.isShowing()) {
			// clear() may drop mPop before the posted dismiss runs.
			final PopupWindow pop = mPop;
			// Only the slide-down animation gets a listener, so its end decides when the window is
			// dismissed; the background fade-out runs alongside.
			Animation animDown = AnimationUtils.loadAnimation(mContext, R.anim.pop_down);
			mContentView.startAnimation(animDown);
			mBgView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_alpha_out));
			animDown.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				// The dismiss is posted to this thread's message queue rather than run inside the
				// animation callback, so it happens after the callback returns.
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
		wvYear = (WheelView) view.findViewById(R.id.wheel_first);
		wvMonth = (WheelView) view.findViewById(R.id.wheel_second);
		wvDay = (WheelView) view.findViewById(R.id.wheel_third);
		view.findViewById(R.id.wheel_sure).setOnClickListener(this);
	}
	
	/**
	 * @Title: initDate 
	 * @Description: 数据初始化
	 */
	private void initDate() {
		mYearList = new ArrayList<String>();
		mMonthList = new ArrayList<String>();
		mDayList = new ArrayList<String>();
		for (int i = 0; i < YEAR_MAX - YEAR_MIN + 1; i++) {
			// 年
			mYearList.add((i + YEAR_MIN) + "年");
		}
		for (int i = 0; i < 12; i++) {
			// 月
			mMonthList.add((i + 1) + "月");
		}
		// mDayAdapter does not exist yet here, so this only fills the list with the 31 days of
		// January 1990 and skips the wheel update.
		refreshDay(YEAR_DEFAULT, 1);
	}
	/**
	 * @Title: refreshDay 
	 * @Description: 刷新每月日期
	 * @param year
	 * @param month
	 */
	private void refreshDay(int year, int month) {
		// mDayList is the same list object the day adapter shows, so clearing and refilling it
		// changes the wheel's items in place.
		mDayList.clear();
		int dayCount = getDaysInMonth(year, month);
		for (int i = 0; i < dayCount; i++) {
			mDayList.add((i + 1) + "日");
		}
		if (mDayAdapter != null) {
			// Keeps the chosen day when it still exists and clamps it to the last day otherwise;
			// for example day index 30 (the 31st) moving to February 2001 becomes index 27, the
			// 28th.
			if (mDayAdapter.getCurrentItem() >= mDayList.size()) {
				mDayAdapter.setCurrentItem(mDayList.size() - 1);
			} else {
				mDayAdapter.setCurrentItem(mDayAdapter.getCurrentItem());
			}
			wvDay.setViewAdapter(mDayAdapter);
			wvDay.setCurrentItem(mDayAdapter.getCurrentItem(), true);
		}
	}
	
	/**
	 * Takes a 1-based month. DATE is set to 1 before the maximum is read so a lenient roll-over
	 * from today's day cannot shift the month, as setting February while today is the 31st would;
	 * getDaysInMonth(2000, 2) returns 29.
	 */
	private int getDaysInMonth(int year, int month) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);  
		c.set(Calendar.DATE, 1);  
		return c.getActualMaximum(Calendar.DATE);
	}
	
	private void initData() {
		mYearAdapter = new WheelAdapter(mContext, mYearList);
		mMonthAdapter = new WheelAdapter(mContext, mMonthList);
		mDayAdapter = new WheelAdapter(mContext, mDayList);
		wvYear.setViewAdapter(mYearAdapter);
		wvMonth.setViewAdapter(mMonthAdapter);
		wvDay.setViewAdapter(mDayAdapter);
		wvYear.setVisibleItems(4);
		wvMonth.setVisibleItems(4);
		wvDay.setVisibleItems(4);
		wvYear.addChangingListener(this);
		wvMonth.addChangingListener(this);
		wvDay.addChangingListener(this);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		wheel.playSoundEffect(SoundEffectConstants.CLICK);
		switch (wheel.getId()) {
			case R.id.wheel_first: // 年
				mYearAdapter.setCurrentItem(newValue);
				wvYear.setViewAdapter(mYearAdapter);
				refreshDay(newValue + YEAR_MIN, wvMonth.getCurrentItem() + 1);
				break;
			case R.id.wheel_second: // 月
				mMonthAdapter.setCurrentItem(newValue);
				wvMonth.setViewAdapter(mMonthAdapter);
				refreshDay(mYearAdapter.getCurrentItem() + YEAR_MIN, newValue + 1);
				break;
			case R.id.wheel_third: // 日
				mDayAdapter.setCurrentItem(newValue);
				wvDay.setViewAdapter(mDayAdapter);
				break;
		}	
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
	public boolean onTouch(View v, MotionEvent event) {
		if (!isDissmissing) {
			dismissPop();
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wheel_sure: // 确认
				if (listener != null) {
					listener.onDateSelect((mYearAdapter.getCurrentItem() + YEAR_MIN) + "-" + (mMonthAdapter.getCurrentItem() + 1) + "-" + (mDayAdapter.getCurrentItem() + 1));
				}
				dismissPop();
				break;
			default:
				break;
		}
	}

	/**
	 * @ClassName: OnDateSelectListener
	 * @Description: 日期选择监听器
	 */
	public interface OnDateSelectListener {
		
		/**
		 * @Title: onDateSelect 
		 * @Description: 日期选择回调
		 * @param date
		 */
		public void onDateSelect(String date);
	}
	/**
	 * @ClassName: WheelAdapter
	 * @Description: wheelview 数据适配器
	 */
	private class WheelAdapter extends AbstractWheelTextAdapter {
		// 日期集合
		private ArrayList<String> strList;
		
		/**
		 * Index drawn highlighted; the outer class also reads it back as the selection when
		 * building the result.
		 */
		private int currentItem;
		
		/**
		 * 构造方法
		 * @param context  上下文
		 * @param strList 显示的文本集合
		 */
		protected WheelAdapter(Context context, ArrayList<String> strList) {
			super(context, R.layout.item_selectaddress, NO_RESOURCE);
			this.strList = strList;
			setItemTextResource(R.id.itemSelectAddress_tv);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			TextView tvDate = (TextView) view.findViewById(R.id.itemSelectAddress_tv);
			if (currentItem == index) {
				tvDate.setTextColor(context.getResources().getColor(R.color.yellow));
				tvDate.setTextSize(18);
			} else {
				tvDate.setTextSize(16);
				tvDate.setTextColor(context.getResources().getColor(R.color.black));
			}
			tvDate.setText(strList.get(index));
			return view;
		}
		
		@Override
		public int getItemsCount() {
			// Follows the live list, so a refilled day list changes the count.
			return strList.size();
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
	
	/**
	 * Closes a popup still showing and drops the singleton, so the next getInstance and showPop
	 * build a fresh popup with the new context, listener and calendar.
	 */
	public void clear() {
		if (mPop != null) {
			// Closes at once, without the slide-down animation.
			mPop.dismiss();
		}
		wvYear = null;
		wvMonth = null;
		wvDay = null;
		mYearAdapter = null;
		mMonthAdapter = null;
		mDayAdapter = null;
		mPop = null;
		mContext = null;
		mDateSelect = null;
		if (mDayList != null) {
			mDayList.clear();
			mDayList = null;
		}
		if (mMonthList != null) {
			mMonthList.clear();
			mMonthList = null;
		}
		if (mYearList != null) {
			mYearList.clear();
			mYearList = null;
		}
		listener = null;
	}
}
