/*
 * Keeps an Indicator tab bar and a ViewPager in step. A tab tap reaches the item-selected listener
 * set up in the constructor, which moves the pager without animation; the pager's page-selected
 * callback then marks the tab and reports the previous and new page to the optional listener, with
 * preItem holding the page last reported. setAdapter wraps the caller's adapter in a
 * FragmentPagerAdapter for the pager, builds the tabs from that same adapter, and seeds preItem
 * and the tab selection from the pager's current page.
 */
package com.bridanix.serveu.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Ties an Indicator to a ViewPager: a tab tap moves the pager, a page change selects the tab.
 */
public class IndicatorViewPager {

    private Indicator indicatorView;
    private ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    /**
     * Page last reported to onIndicatorPageChange; setAdapter reseeds it from the pager.
     */
    private int preItem;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int select, int preSelect) {
                // The tab has already been marked by the indicator itself, so only the pager has
                // to move.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
                // Saved before preItem is overwritten, so moving from page 0 to page 2 reports (0,
                // 2).
                int pre = preItem;
                preItem = position;
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        onIndicatorPageChangeListener = listener;
    }

    public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
        // The pager's fragments and count come straight from the caller's adapter.
        viewPager.setAdapter(new FragmentPagerAdapter(adapter.fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return adapter.getFragmentForPage(position);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }
        });
        indicatorView.setAdapter(adapter);
        // Seeding from the pager means the first reported change names the page that was showing
        // then.
        preItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(preItem);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // Marks the tab directly as well, not only through the pager's page-selected callback.
        indicatorView.setCurrentItem(item);
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public abstract static class IndicatorFragmentPagerAdapter {

        private FragmentManager fragmentManager;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        /**
         * FixedIndicatorView calls this once per position, always with a null convertView.
         */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        /**
         * Called by the wrapping FragmentPagerAdapter whenever the pager needs the fragment for a
         * page.
         */
        public abstract Fragment getFragmentForPage(int position);
    }
}
