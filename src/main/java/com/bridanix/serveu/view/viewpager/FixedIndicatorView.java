/*
 * Builds one tab view per adapter page and lays the tabs in a row, each taking an equal share of
 * the width, with this view handling every tab's clicks. setCurrentItem marks only the child at
 * the given index as selected and passes every child, with its state, to the transition listener,
 * so unselected tabs are restyled as well. A tap on a tab other than the remembered one selects it
 * and then reports the new and previous index to the item-selected listener, which
 * IndicatorViewPager uses to move its pager.
 */
package com.bridanix.serveu.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal tab bar, one equal-width tab per page. A tap selects the tab.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator, View.OnClickListener {

    private OnTransitionListener onTransitionListener;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Starts at -1 so the first tap on any tab always passes the same-tab check in onClick.
     */
    private int mSelectedItem = -1;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        // Clears old tabs first, so calling setAdapter again replaces the row rather than
        // appending to it.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = adapter.getViewForTab(i, null, this);
            tabView.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly, e.g. three tabs on a 1080-pixel row get
            // 360 each.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void setCurrentItem(int item) {
        mSelectedItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            tabView.setSelected(i == item);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tabView, i == item);
            }
        }
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        // Takes effect from the next setCurrentItem; tabs already shown keep their look until
        // then.
        onTransitionListener = listener;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        int item = indexOfChild(v);
        // A tap on the tab that is already selected changes nothing and reports nothing.
        if (item == mSelectedItem) {
            return;
        }
        // Read before setCurrentItem overwrites mSelectedItem, so the listener gets the old index.
        int preItem = mSelectedItem;
        setCurrentItem(item);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item, preItem);
        }
    }
}
