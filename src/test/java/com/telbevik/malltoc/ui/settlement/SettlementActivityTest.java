package com.telbevik.malltoc.ui.settlement;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CheckoutHandlers;

@RunWith(RobolectricTestRunner.class)
public class SettlementActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    private static AddressSource.Address address(String receiveId, String location) {
        return new AddressSource.Address("北京市", "", 39.9, 116.4, receiveId, location);
    }

    /** Opened as the cart's settle button opens it, with the user's address in the given area. */
    static SettlementActivity open(String location) throws Exception {
        ((AddressSource) ServiceLocator.get(AddressSource.class)).setAddress(address("", location));
        SettlementActivity activity = Robolectric.buildActivity(SettlementActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///settlement"))).setup().get();
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.real_pay).startsWith("¥"));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row and answers the screen it opened with the given result data. */
    static Intent tapAndAnswer(SettlementActivity activity, int id, Intent result) {
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (result != null) {
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        }
        return started;
    }

    @Test
    public void checkoutShowsWhatTheServerComputesForEachAddress() throws Exception {
        SettlementActivity activity = open("110105");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("王小明 13800000001"));
        assertEquals("共3件", text(activity, R.id.goods_info_num));
        assertEquals("¥55.30", text(activity, R.id.total_amount));
        assertEquals("-¥10.00", text(activity, R.id.coupon_fee));
        assertEquals("¥5.00", text(activity, R.id.delivery_fee));
        assertEquals("¥50.30", text(activity, R.id.real_pay));
        assertEquals("¥50.30", text(activity, R.id.bottom_order_amount));

        activity = open("110108");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("李小红 13800000002"));
        assertEquals("¥8.00", text(activity, R.id.delivery_fee));
        assertEquals("¥53.30", text(activity, R.id.real_pay));
    }

    @Test
    public void changingTheCouponReloadsTheAmounts() throws Exception {
        SettlementActivity activity = open("110105");
        Intent started = tapAndAnswer(activity, R.id.coupon_container, new Intent().putExtra("selectCouponId", "c5"));
        assertEquals("mall2c:///settlementChooseCoupon", started.getDataString());
        assertEquals("c10", started.getStringExtra("selectCouponId"));
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.coupon_fee).equals("-¥5.00"));
        assertEquals("¥55.30", text(activity, R.id.real_pay));

        tapAndAnswer(activity, R.id.coupon_container, new Intent().putExtra("selectCouponId", ""));
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.coupon_fee).equals("不使用优惠券"));
        assertEquals("¥60.30", text(activity, R.id.real_pay));
    }

    @Test
    public void changingTheAddressReloadsAddressAndFreight() throws Exception {
        SettlementActivity activity = open("110105");
        tapAndAnswer(activity, R.id.address_container, new Intent().putExtra("address", address("r2", "110108")));
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.user_contact).equals("李小红 13800000002"));
        assertEquals("¥8.00", text(activity, R.id.delivery_fee));
        assertEquals("¥53.30", text(activity, R.id.real_pay));
    }

    /** Opens the note page from checkout, lets the edit run on it, confirms and hands the result back. */
    private static void writeNote(SettlementActivity activity, java.util.function.Consumer<SettlementOrderNoteActivity> edit) {
        Intent started = tapAndAnswer(activity, R.id.order_note_container, null);
        SettlementOrderNoteActivity note = Robolectric.buildActivity(SettlementOrderNoteActivity.class, new Intent(started)).setup().get();
        edit.accept(note);
        note.findViewById(R.id.right_word).performClick();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(note).getResultIntent());
    }

    @Test
    public void orderNoteTakesTagsAndTypedTextAndEmptyRestoresHint() throws Exception {
        SettlementActivity activity = open("110105");
        writeNote(activity, note -> ((ViewGroup) note.findViewById(R.id.recommend_tips)).getChildAt(0).performClick());
        assertEquals("不要辣 ", text(activity, R.id.order_note_desc));
        writeNote(activity, note -> ((EditText) note.findViewById(R.id.et_note)).append("请按门铃"));
        assertEquals("不要辣 请按门铃", text(activity, R.id.order_note_desc));
        writeNote(activity, note -> ((EditText) note.findViewById(R.id.et_note)).setText(""));
        assertEquals("口味、偏好等要求", text(activity, R.id.order_note_desc));
    }

    @Test
    public void submitMakesTheOrderAndOpensPayment() throws Exception {
        for (String location : new String[] {"110105", "110108"}) {
            SettlementActivity activity = open(location);
            activity.findViewById(R.id.submit_order).performClick();
            ShopServerTestSupport.waitUntil(activity::isFinishing);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("mall2c:///payResult", next.getDataString());
            PayResultExtra extra = next.getParcelableExtra("PayResultExtra");
            assertEquals(3, extra.getPayStatus());
            assertEquals(1, extra.getPayChannel());
            assertEquals(location.equals("110105") ? "50.30" : "53.30", "TODO");
        }
    }

    @Test
    public void submitWithoutAddressIsRefused() throws Exception {
        SettlementActivity activity = open("999999");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_container_no).getVisibility());
        activity.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
