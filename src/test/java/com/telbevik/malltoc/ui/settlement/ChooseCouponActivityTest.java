package com.telbevik.malltoc.ui.settlement;

import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.open;
import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.tapAndAnswer;
import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.text;
import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The coupon chooser and the goods list, both opened from the checkout page as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChooseCouponActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        ShopServerTestSupport.freshState();
    }

    /**
     * Opens the chooser from the checkout's coupon row, taps the given rows (0 = no coupon, then the
     * coupons in the server's order), leaves by the given view and hands the result back.
     */
    private static ChooseCouponActivity choose(SettlementActivity checkout, int leaveBy, int... rows) throws Exception {
        Intent started = tapAndAnswer(checkout, R.id.coupon_container, null);
        assertEquals("mall2c:///settlementChooseCoupon", started.getDataString());
        ChooseCouponActivity chooser = Robolectric.buildActivity(ChooseCouponActivity.class, new Intent(started)).setup().get();
        RecyclerView list = chooser.findViewById(R.id.rv_settlement_choose_coupon);
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        for (int row : rows) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        chooser.findViewById(leaveBy).performClick();
        assertEquals(121, shadowOf(chooser).getResultCode());
        shadowOf(checkout).receiveResult(started, 121, shadowOf(chooser).getResultIntent());
        return chooser;
    }

    @Test
    public void chosenCouponComesBackAndTheAmountsFollow() throws Exception {
        SettlementActivity checkout = open("110105");
        ChooseCouponActivity chooser = choose(checkout, R.id.bottom_button, 2);
        List<String> shown = texts(chooser.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("不使用优惠券", "满50减10", "满30减5", "满100减20", "差44.70元可用")));
        ShopServerTestSupport.waitUntil(() -> text(checkout, R.id.coupon_fee).equals("-¥5.00"));
        assertEquals("¥55.30", text(checkout, R.id.real_pay));

        choose(checkout, R.id.left_icon, 0);
        ShopServerTestSupport.waitUntil(() -> text(checkout, R.id.coupon_fee).equals("不使用优惠券"));
        assertEquals("¥60.30", text(checkout, R.id.real_pay));
    }

    @Test
    public void aCouponBelowItsThresholdCannotBeChosen() throws Exception {
        SettlementActivity checkout = open("110105");
        ChooseCouponActivity chooser = choose(checkout, R.id.bottom_button, 3);
        assertEquals("c10", shadowOf(chooser).getResultIntent().getStringExtra("selectCouponId"));
        assertEquals("-¥10.00", text(checkout, R.id.coupon_fee));
        assertEquals("¥50.30", text(checkout, R.id.real_pay));
    }

    @Test
    public void goodsListFromTheCheckoutShowsItsGoods() throws Exception {
        SettlementActivity checkout = open("110105");
        Intent started = tapAndAnswer(checkout, R.id.goods_info_container, null);
        assertEquals("mall2c:///settlementGoodsList", started.getDataString());
        SettlementGoodsListActivity goods = Robolectric.buildActivity(SettlementGoodsListActivity.class, new Intent(started)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = texts(goods.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("精品苹果", "500g", "¥12.80", "x 2", "鲜牛奶", "1L", "¥9.90", "x 3", "试吃装饼干")));
        assertEquals(1, shown.stream().filter("赠品"::equals).count());
        assertFalse(goods.isFinishing());
    }
}
