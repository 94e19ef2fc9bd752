package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Stand-in for android-wheel's WheelView (not served), a small working replacement: a vertical
 * column showing the adapter's items around the current one (the current item in the middle);
 * tapping an item makes it current. Changing the current item tells the changing listeners
 * (wheel, old, new).
 */
public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItems();
	}

	/** The adapter in use (for tests: its item views and texts). */
	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	/** How many items show around the current one; the rows are current - count/2 to current + count/2. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the adapter's items is ignored; there is no animation.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * Rows outside the items stay as invisible place holders, so the current item keeps the middle.
	 */
	private void showItems() {
		removeAllViews();
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			final int index = i;
			boolean inRange = index >= 0 && index < count;
			View view = viewAdapter.getItem(inRange ? index : Math.min(Math.max(index, 0), count - 1), null, this);
			if (view == null) {
				continue;
			}
			if (inRange) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setCurrentItem(index, true);
					}
				});
			} else {
				view.setVisibility(INVISIBLE);
			}
			addView(view);
		}
	}
}
