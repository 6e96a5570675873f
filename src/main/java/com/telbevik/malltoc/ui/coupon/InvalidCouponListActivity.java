/*
 * Screen that lists invalid coupons in tabbed pages. onCreate sets the layout, wires the back
 * button to finish the activity, and then links a GlueTabLayout to a ViewPager whose pages come
 * from a CouponPagerAdapter.
 */
package com.telbevik.malltoc.ui.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.CouponPagerAdapter;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.component.tablayout.GlueTabLayout;

@AnalysisPageInfo(pageId = 682,
    pageUrl = "http://shop.example/coupon_useless")
public class InvalidCouponListActivity extends DoubleBackExitActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invalid_coupon_list);

        initBackButton();
        initTabs();
    }

    private void close(View v) {
        finish();
    }

    private void initBackButton() {
        findViewById(R.id.tv_back).setOnClickListener(this::close);
    }

    private void initTabs() {
        GlueTabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The tab strip is linked to the pager first, and the pager gets its adapter afterwards.
        // The adapter uses the activity's own fragment manager, so the page fragments belong to
        // this activity.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabIndicatorWidth(0.4F);
        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
    }
}
