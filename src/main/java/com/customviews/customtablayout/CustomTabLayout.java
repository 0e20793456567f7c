/*
 * Sets up a horizontal scroll view holding one CustomTabStrip and fills it from a ViewPager.
 * setViewPager rebuilds the strip's tab views from the adapter, wires their clicks to the pager
 * and registers a PageListener. That listener passes scroll progress to the strip, which draws the
 * sliding indicator, and scrolls this view to keep the current tab centred. selectTab marks one
 * tab selected and fades the rest. The pager must already have its adapter when setViewPager is
 * called, because its page count is read there.
 */
package com.customviews.customtablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one tab per page title. Tapping a tab selects its page, and the selected
 * tab follows the pager.
 */
public class CustomTabLayout extends HorizontalScrollView {

    private CustomTabStrip mTabStrip;
    private ViewPager mViewPager;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so a few tabs share it instead of bunching on the left.
        setFillViewport(true);
        // The strip draws its indicator in the theme's colorAccent.
        mTabStrip = new CustomTabStrip(context);
        mTabStrip.setIndicatorColor(getThemeColor(android.support.v7.appcompat.R.attr.colorAccent));
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The layout holding one view per tab.
     */
    public CustomTabStrip getTabStrip() {
        return mTabStrip;
    }

    /**
     * Makes one tab per page of the pager's adapter, titled by its page title.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = viewPager.getAdapter();
        OnClickListener tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab's index in the strip equals its page index, because the strip holds only
                // the tabs and they are added in page order.
                mViewPager.setCurrentItem(mTabStrip.indexOfChild(v));
            }
        };
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createTabView(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            // Width 0 with weight 1 makes every tab take an equal share of the strip.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1f));
        }
        // No page callback fires until the pager moves, so the starting tab and indicator are set
        // here.
        selectTab(viewPager.getCurrentItem());
        mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private TextView createTabView(CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The tab bar sits on a coloured background.
        textView.setTextColor(Color.WHITE);
        // 12 dp in pixels; at density 2 this gives 24 px of padding on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            // Unselected tabs are drawn at 60% opacity.
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
    }

    private int getThemeColor(int attr) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, typedValue, true);
        // resolveRefs is true, so a reference to a colour resource is followed and data holds the
        // colour value itself.
        return typedValue.data;
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        // Null when the pager has fewer pages than position, for example none at all.
        if (tab != null) {
            // Centres the tab, shifted by offset of its width. Tab left 300, width 100, offset
            // 0.5, view width 400: 300 + 50 - 150 = 200. HorizontalScrollView clamps the result to
            // its content, so the first tabs stay at 0.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly while the pager moves; position is the page on the left and
            // positionOffset runs from 0 to 1 towards the next one.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Resetting the offset to 0 lands the indicator exactly on the chosen tab.
            selectTab(position);
            mTabStrip.onViewPagerPageChanged(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
