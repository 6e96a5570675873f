/*
 * Supplies one OrderListFragment per order tab, built from the tab id when the pager first asks
 * for a position. The fragments created are tracked in a list that decides their fate. Tracked
 * fragments report POSITION_UNCHANGED and skip the base destroyItem, so they keep their state
 * while paged away. setTabs replaces the tabs and empties that list, so every old page reports
 * POSITION_NONE and is rebuilt.
 */
package com.telbevik.malltoc;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {
    private List<OrderListPage.OrderTab> tabs = new ArrayList<>();
    private List<OrderListFragment> fragments = new ArrayList<>();

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabs(List<OrderListPage.OrderTab> items) {
        tabs.clear();
        // Forgetting the old fragments is what makes getItemPosition return POSITION_NONE for them
        // after notifyDataSetChanged.
        fragments.clear();
        if(items != null){
            tabs.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        OrderListFragment fragment = OrderListFragment.newInstance(tabs.get(position).getTabId());
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only fragments no longer tracked, which are those dropped by setTabs, go through the
        // base removal. Tracked ones stay attached.
        if (!fragments.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabText();
    }

    /**
     * Returns the live tracking list itself, which includes every fragment created since the last
     * setTabs.
     */
    public List<OrderListFragment> getFragments() {
        return fragments;
    }
}
