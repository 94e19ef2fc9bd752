/*
 * Renders a view subtree as indented text, one line per visible view, so a screen's state can be
 * read in test output.
 */
package com.calnelin.customer;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Prints a view tree: class, id name, visibility and the text of TextViews (visible views only). */
public final class ScreenDump {
    private ScreenDump() {
    }

    public static String dump(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // An invisible or gone view is skipped along with its whole subtree, so its children never
        // print even when they are visible themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Two spaces per level, so a grandchild of the root is indented four spaces.
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry name falls back to hex; an id of 255 prints as #0xff.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
