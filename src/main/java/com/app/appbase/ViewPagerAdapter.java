/*
 * Keeps the fragments and their titles in two lists that addFragment always fills together, so
 * both stay the same length and one page index picks a fragment and its title. The pager then asks
 * getCount, getItem and getPageTitle by that index.
 */
package com.app.appbase;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of AppBaseFragment, each with its tab title, in the order added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<AppBaseFragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(AppBaseFragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public AppBaseFragment getItem(int position) {
        // An index at or past getCount throws IndexOutOfBoundsException from the list, not a null
        // page.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
