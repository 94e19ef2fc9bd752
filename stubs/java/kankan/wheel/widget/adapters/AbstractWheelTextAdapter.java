package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for android-wheel's AbstractWheelTextAdapter (not served), a small working
 * replacement: makes one item view from the item layout and puts getItemText(index) into its
 * text view.
 */
public abstract class AbstractWheelTextAdapter {

	/** No resource: the item is a plain TextView, or the item view itself is the text view. */
	public static final int NO_RESOURCE = 0;

	protected Context context;

	private final int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * The view of item index (cachedView reused when given), or null for an index outside the
	 * items.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = cachedView;
		if (view == null) {
			view = itemResourceId == NO_RESOURCE ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		}
		TextView textView = null;
		if (itemTextResourceId != NO_RESOURCE) {
			textView = (TextView) view.findViewById(itemTextResourceId);
		} else if (view instanceof TextView) {
			textView = (TextView) view;
		}
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return view;
	}
}
