/*
 * Builds one equal-width text view per TabItem, showing its icon above its title, and keeps at
 * most one of them selected. setTabData has to run first: it replaces the items and listener and
 * rebuilds the views. A tap or setCurrentTab then marks only the chosen view selected and hands
 * its item to the listener. Choosing the tab that is already current does nothing.
 */
package com.ys.resemble.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A bottom bar of tabs, each an icon over a title; one is selected at a time. */
public class TabLayout extends LinearLayout {
    private final List<TextView> tabViews = new ArrayList<>();
    private List<TabItem> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    /**
     * -1 means nothing chosen yet, so the first call with any valid index always goes through.
     */
    private int currentTab = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabItem> tabs, OnTabSelectListener listener) {
        this.tabs = tabs;
        this.listener = listener;
        // Old views go first, so a second call replaces the tabs instead of adding to them;
        // currentTab is kept, so choosing the same index after new data is ignored.
        removeAllViews();
        tabViews.clear();
        for (TabItem tab : tabs) {
            TextView view = new TextView(getContext());
            view.setText(tab.titleRes);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            view.setCompoundDrawablesWithIntrinsicBounds(0, tab.iconRes, 0, 0);
            view.setTextColor(getResources().getColorStateList(tab.textColorRes, null));
            // Selects by the item's own index, which also picks the view and the item by position,
            // so each item's index must equal its place in the list.
            view.setOnClickListener(v -> setCurrentTab(tab.index));
            // Width 0 with weight 1 splits the bar's width evenly among the tabs.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(view);
        }
    }

    public void setCurrentTab(int index) {
        // Out-of-range indexes and repeats return before any state changes or the listener is
        // called.
        if (index < 0 || index >= tabs.size() || index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onTabSelected(tabs.get(index));
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(TabItem tab);
    }

    public static class TabItem {
        public final int iconRes;
        public final int titleRes;
        public final int textColorRes;
        public final Class<? extends TabFragment> fragmentClass;
        public final int index;

        /**
         * badge is accepted but not kept in any field.
         */
        public TabItem(int iconRes, int titleRes, int textColorRes, int badge,
                       Class<? extends TabFragment> fragmentClass, int index) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.textColorRes = textColorRes;
            this.fragmentClass = fragmentClass;
            this.index = index;
        }
    }
}
