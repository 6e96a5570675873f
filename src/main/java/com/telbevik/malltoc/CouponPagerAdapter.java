package com.telbevik.malltoc;

import java.util.ArrayList;
import java.util.List;

/**
 * Two fixed pages, created eagerly: state 2 at position 0 and state 3 at position 1.
 */
public class CouponPagerAdapter extends ku {

    private List<kl> fragments = new ArrayList<>();

    public CouponPagerAdapter(kq fragmentManager) {
        super(fragmentManager);
        fragments.add(CouponListFragment.newInstance(2));
        fragments.add(CouponListFragment.newInstance(3));
    }

    @Override
    public kl a(int position) {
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
            // Any position past the two pages gets an empty title. a() would throw for such a
            // position.
            return "";
        }
    }
}
