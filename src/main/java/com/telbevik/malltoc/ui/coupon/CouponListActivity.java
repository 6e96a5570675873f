/*
 * Screen that hosts a CouponListFragment built with argument 1 in the container view. Its back
 * button finishes the activity, and its menu item opens the invalid-coupon screen through Router.
 */
package com.telbevik.malltoc.ui.coupon;

import android.os.Bundle;
import android.view.View;

import com.telbevik.malltoc.AnalysisPageInfo;
import com.telbevik.malltoc.CouponListFragment;
import com.telbevik.malltoc.DoubleBackExitActivity;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;

@AnalysisPageInfo(pageId = 681,
    pageUrl = "http://shop.example/coupon")
public class CouponListActivity extends DoubleBackExitActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        // Method references send both clicks to private handlers, which ignore the clicked View.
        findViewById(R.id.tv_back).setOnClickListener(this::close);
        findViewById(R.id.tv_menu_item).setOnClickListener(this::openInvalidCoupons);
        final CouponListFragment couponListFragment = CouponListFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().add(R.id.container, couponListFragment).commit();
    }

    private void close(View v) {
        finish();
    }

    private void openInvalidCoupons(View v) {
        Router.open(this, "mall2c:///invalidCoupon");
    }
}
