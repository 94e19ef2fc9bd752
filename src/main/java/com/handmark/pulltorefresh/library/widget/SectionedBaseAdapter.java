/*
 * Flattens sections into the single position list a ListView needs. Each section takes one header
 * row followed by its items. Subclasses supply section counts and per-section items and views. The
 * final overrides translate a flat position through locate into (section, index in section), with
 * index -1 meaning the header row.
 */
package com.handmark.pulltorefresh.library.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：每组先是一行组头，后面是组内各项
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * These values are returned by getItemViewType, so they must stay within 0 to
     * getViewTypeCount()-1 for the list's view recycling.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 counts each section's header row. Sections holding 2 and 3 items give 2+1 +
            // 3+1 = 7.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int[] pos = locate(position);
        // Header rows have no item, so they give null here and id 0 in getItemId.
        return pos[1] < 0 ? null : getItem(pos[0], pos[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] pos = locate(position);
        return pos[1] < 0 ? 0 : getItemId(pos[0], pos[1]);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] pos = locate(position);
        return pos[1] < 0 ? getSectionHeaderView(pos[0], convertView, parent)
                : getItemView(pos[0], pos[1], convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and items get separate view types, so the list never hands a header view to
        // getItemView as a convertView, or the other way round.
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 列表行所在的组
     */
    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    /**
     * {组, 组内位置}，组头的组内位置为-1
     */
    private int[] locate(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int size = getCountForSection(section) + 1;
            if (position < size) {
                // The index inside the section is shifted by one to skip the header. With section
                // sizes 2 and 3, position 4 skips section 0's 3 rows, leaving 1 in section 1,
                // which gives {1, 0}. Position 3 gives {1, -1}, section 1's header.
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        // A position past the end is treated as the last section's header. With no sections at
        // all, this gives {-1, -1}.
        return new int[]{getSectionCount() - 1, -1};
    }
}
