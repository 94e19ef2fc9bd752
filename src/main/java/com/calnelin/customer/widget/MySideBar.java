package com.calnelin.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnelin.customer.util.DensityUtils;

import java.util.ArrayList;

/**
 * Vertical letter index; letters come from setData, and a touch maps to the letter drawn in its
 * row.
 */
public class MySideBar extends View{
	/**
	 * 触摸事件
	 */
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * 选中位置
	 */
	int choose = -1;
	/**
	 * 文字画笔
	 */
	Paint paint = new Paint();
	/**
	 * 文字大小
	 */
	private int textSize = 25;
	/**
	 * 偏移量
	 */
	private int offset = 5;
	/**
	 * 是否显示背景
	 */
	private boolean showBkg = false;
	/**
	 * 字母列表
	 */
	private ArrayList<String> letterList = new ArrayList<String>();

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MySideBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Replaces the field defaults with pixel sizes: 10sp text, 5dp gap.
	 */
	private void init() {
		textSize = DensityUtils.sp2px(getContext(), 10);
		offset = DensityUtils.dp2px(getContext(), 5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letterList.isEmpty()) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / letterList.size();// 获取每一个字母的高度
		for (int i = 0; i < letterList.size(); i++) {
			paint.setColor(Color.parseColor("#007aff"));  
	        paint.setTypeface(Typeface.DEFAULT_BOLD);  
	        paint.setAntiAlias(true);  
	        paint.setTextSize(textSize);  
	        // 选中的状态  
	        if (i == choose) {
	        	 paint.setColor(Color.parseColor("#007aff"));  
                 paint.setFakeBoldText(true);  
			}
	        float xPos = 0;
	        // Each row is textSize + offset tall and the baseline sits one textSize down, e.g.
	        // size 30, gap 15, row 2 gives 45*2+30 = 120.
	        float yPos = (textSize + offset) * i + textSize;
	        canvas.drawText(letterList.get(i), xPos, yPos, paint);
	        // Clears fake bold from the chosen letter; the loop re-sets the rest each pass.
	        paint.reset();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the specs: always 26 rows tall whatever the list size, and as wide as the text
		// size.
		setMeasuredDimension(textSize, (textSize + offset) * 26);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// 计算触摸在第几个索引上
		final int index = (int) (y / (textSize + offset));

		// Letters are drawn one row (textSize + offset) apart from the top, e.g. y 100 with
		// 30 px rows gives index 3; out-of-range indexes are dropped below.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// Only a changed index fires the listener; with no listener, choose never moves.
			if (oldChoose != index && listener != null) {
				if (index >= 0 && index < letterList.size()) {
					listener.onTouchingLetterChanged(index,letterList.get(index));
					choose = index;
					invalidate();
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != index && listener != null) {
				if (index >= 0 && index < letterList.size()) {
					listener.onTouchingLetterChanged(index,letterList.get(index));
					choose = index;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(listener != null) {
				listener.onTouchingLetterOver(true);
			}
			showBkg = false;
			// Reset to -1 so the next press on the same letter fires again.
			choose = -1;
			invalidate();
			break;
		}
		// Consumes every event without calling super, so onTouchEvent is not reached this way.
		return true;

	}

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
	
	public void setData(ArrayList<String>letterList) {
		// Keeps the caller's list itself, not a copy.
		this.letterList = letterList;
		invalidate();
	}
	
	/**
	 * 描述： 触摸点击事件监听
	 */
	public interface OnTouchingLetterChangedListener {
		/**
		 * 触摸事件
		 * @param position 坐标
		 * @param letter 那个字母
		 */
		public void onTouchingLetterChanged(int position, String letter);
		/**
		 * 结束事件
		 * @param isTouchOver
		 */
		public void onTouchingLetterOver(boolean isTouchOver);
	}
	
}
