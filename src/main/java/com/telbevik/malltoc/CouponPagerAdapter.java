/*
 * Gives a ViewPager two coupon tabs, made in the constructor as CouponListFragment states 2 and 3
 * and returned by position. Their titles are the used and overdue strings.
 */
package com.telbevik.malltoc;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class CouponPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public CouponPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments.add(CouponListFragment.newInstance(2));
        fragments.add(CouponListFragment.newInstance(3));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return Mall2CApp.getInstance().getString(R.string.used);
        } else if (position == 1) {
            return Mall2CApp.getInstance().getString(R.string.overdue);
        } else {
            // getCount is 2, so this branch is not reached by the pager.
            return "";
        }
    }
}
