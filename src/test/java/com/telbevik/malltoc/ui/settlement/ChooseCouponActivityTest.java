/*
 * Tests the coupon chooser reached from the checkout page, reusing the settlement tests' helpers
 * to seed a new shopper's cart, claim cart coupons and open checkout. choose taps the checkout's
 * coupon row and builds the chooser from the intent it started. It waits until every adapter row
 * is laid out, clicks the given rows and leaves by the chosen view. It then feeds the chooser's
 * result back into the checkout, whose amounts the tests check. Server data and session are reset
 * before each test.
 */
package com.telbevik.malltoc.ui.settlement;

import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.CART;
import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.amounts;
import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.newShopper;
import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.open;
import static com.telbevik.malltoc.ui.settlement.SettlementActivityTest.takeCartCoupons;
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
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The coupon chooser, opened from the checkout page of a new user's cart as the app opens it. */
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
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /**
     * Opens the chooser from the checkout's coupon row, taps the given rows (0 = no coupon, then the
     * user's coupons, usable ones first), leaves by the given view and hands the result back.
     */
    static ChooseCouponActivity choose(SettlementActivity checkout, int leaveBy, int... rows) throws Exception {
        // tapAndAnswer returns the intent the coupon row started; its data string confirms the row
        // routes to the chooser.
        Intent started = tapAndAnswer(checkout, R.id.coupon_container, null);
        assertEquals("mall2c:///settlementChooseCoupon", started.getDataString());
        // A copy of the started intent is passed, so the chooser reads the same extras the
        // checkout put in.
        ChooseCouponActivity chooser = Robolectric.buildActivity(ChooseCouponActivity.class, new Intent(started)).setup().get();
        RecyclerView list = chooser.findViewById(R.id.rv_settlement_choose_coupon);
        // findViewHolderForAdapterPosition is null for rows not laid out, so the wait requires a
        // child view for every adapter item; the h1200dp qualifier gives room for that.
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        for (int row : rows) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        chooser.findViewById(leaveBy).performClick();
        // Either way of leaving must set result code 121.
        assertEquals(121, shadowOf(chooser).getResultCode());
        // Robolectric does not carry results between separately built activities, so the result is
        // delivered by hand through receiveResult.
        shadowOf(checkout).receiveResult(started, 121, shadowOf(chooser).getResultIntent());
        return chooser;
    }

    @Test
    public void theChooserListsTheUsersCouponsAndNoCouponIsChosenFromIt() throws Exception {
        newShopper("13655500111", CART);
        takeCartCoupons(0, 1);
        SettlementActivity checkout = open("110105");
        // Row 0 is the no-coupon row. Leaving by left_icon still returns the choice, and checkout
        // then pays ¥54.70.
        ChooseCouponActivity chooser = choose(checkout, R.id.left_icon, 0);
        List<String> shown = texts(chooser.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("不使用优惠券", "满减券", "满49元可用", "乳品券", "满29元可用")));
        ShopServerTestSupport.waitUntil(() -> text(checkout, R.id.coupon_fee).equals("不使用优惠券"));
        assertEquals("¥54.70", text(checkout, R.id.real_pay));
    }

    @Test
    public void aCouponBelowItsThresholdCannotBeChosen() throws Exception {
        // Apples ×2, eggs and milk: ¥49.00, but only ¥23.40 of it within the ¥5 coupon (满29).
        newShopper("13655500112", "1001", "1001", "1003", "1002");
        takeCartCoupons(0, 1);
        SettlementActivity checkout = open("110105");
        // Row 2 is the coupon below its threshold, so clicking it must not replace the selection.
        ChooseCouponActivity chooser = choose(checkout, R.id.bottom_button, 2);
        // The shortfall shown is 29.00 − 23.40 = 5.60.
        assertTrue(texts(chooser.getWindow().getDecorView()).contains("差5.60元可用"));
        String before = chooser.getIntent().getStringExtra("selectCouponId");
        assertFalse(before.isEmpty());
        // The chooser hands back the same coupon id it was opened with.
        assertEquals(before, shadowOf(chooser).getResultIntent().getStringExtra("selectCouponId"));
        // Checkout amounts stay at the values the kept selection gives, ending at ¥44.00.
        assertEquals(List.of("¥49.00", "-¥10.00", "¥5.00", "¥44.00"), amounts(checkout));
    }
}
