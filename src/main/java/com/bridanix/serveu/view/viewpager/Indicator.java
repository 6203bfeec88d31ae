/*
 * Contract for a tab bar that IndicatorViewPager fills from its adapter and selects by index, and
 * which reports taps and the per-tab selected state through two listeners.
 */
package com.bridanix.serveu.view.viewpager;

import android.view.View;

/**
 * A tab bar driven by IndicatorViewPager.
 */
public interface Indicator {

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setCurrentItem(int item);

    void setOnTransitionListener(OnTransitionListener listener);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnTransitionListener {
        /**
         * Called once per tab with whether that tab is now the selected one.
         */
        void onTransition(View tabView, boolean selected);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int select, int preSelect);
    }
}
