/*
 * Checks the Mine tab of the main screen against the stub server. It covers the guest view, the
 * order-count badges of each user, the badges of a new shopper who has just ordered, and the
 * screen each entry opens. Before each test the server state, the order handlers' session and the
 * app session are reset. mineTab builds a fresh MainActivity, waits for all four tabs, selects the
 * last one and idles the looper so the Mine page shows. badge reads a badge's text only while it
 * is visible, so a hidden badge and an empty one both read as "".
 */
package com.telbevik.malltoc.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.PrefsUtil;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.login.LoginActivity;
import com.telbevik.malltoc.ui.main.MainActivity;
import com.telbevik.malltoc.ui.settlement.SettlementActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.AuthHandlers;
import stubserver.OrderHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        // The order handlers' session is reset as well as the general server state.
        OrderHandlers.newSession();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /** Logs in on the app's login screen with the code the server sent. */
    private static void logIn(String phone) throws Exception {
        ShopServerTestSupport.logIn(server, phone);
    }

    private static MainActivity mineTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Both conditions must hold before tab 3 can be selected.
        ShopServerTestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 4);
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String badge(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void theMinePageShowsTheUsersOrderCountsOrTheGuestView() throws Exception {
        MainActivity guest = mineTab();
        // The guest page's views may appear only after the tab switch is handled, so the test
        // waits for the login button to exist before reading it.
        ShopServerTestSupport.waitUntil(() -> guest.findViewById(R.id.login_button) != null);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.login_button).getVisibility());
        assertEquals("", badge(guest, R.id.unpaid_badge));

        logIn("13800000001");
        MainActivity first = mineTab();
        // For 13800000001 the expected counts are 5, 3 and 17 with no after-sale badge, and the
        // phone shows only its first three and last four digits.
        ShopServerTestSupport.waitUntil(() -> "5".equals(badge(first, R.id.unpaid_badge)));
        assertEquals("3", badge(first, R.id.unreceived_badge));
        assertEquals("17", badge(first, R.id.unevaluated_badge));
        assertEquals("", badge(first, R.id.after_sale_badge));
        assertEquals("138****0001", ((TextView) first.findViewById(R.id.user_account_text)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.login_button).getVisibility());

        // 13700000101 has four after-sale applications still in review.
        ServiceLocator.get(UserSession.class).clearSession();
        logIn("13700000101");
        MainActivity second = mineTab();
        ShopServerTestSupport.waitUntil(() -> "4".equals(badge(second, R.id.after_sale_badge)));
        assertEquals("1", badge(second, R.id.unevaluated_badge));
        // With no unpaid orders the unpaid badge is hidden, which badge reads as "".
        assertEquals("", badge(second, R.id.unpaid_badge));
    }

    @Test
    public void aNewUsersCountsFollowTheOrderAndCouponsTheUserMakes() throws Exception {
        // newShopper sets up a user with the settlement tests' cart; before any order every order
        // badge is hidden, while the coupon badge is visible and reads 0.
        SettlementActivityTest.newShopper("13655500121", SettlementActivityTest.CART);
        MainActivity before = mineTab();
        ShopServerTestSupport.waitUntil(() -> "0".equals(badge(before, R.id.coupon_badge)));
        for (int id : new int[]{R.id.unpaid_badge, R.id.unreceived_badge, R.id.unevaluated_badge, R.id.after_sale_badge}) {
            assertEquals("", badge(before, id));
        }

        // Two cart coupons are taken and an order is submitted from a settlement screen opened
        // with 110105; afterwards one unpaid order shows.
        SettlementActivityTest.takeCartCoupons(0, 1);
        SettlementActivityTest.submit(SettlementActivityTest.open("110105"));
        MainActivity after = mineTab();
        ShopServerTestSupport.waitUntil(() -> "1".equals(badge(after, R.id.unpaid_badge)));
        // Of the two coupons taken, the order used the ¥10 one.
        assertEquals("1", badge(after, R.id.coupon_badge));
    }

    @Test
    public void eachEntryOfTheMinePageOpensItsScreen() throws Exception {
        logIn("13800000001");
        MainActivity activity = mineTab();
        // entries and paths are parallel arrays: a click on entries[i] must start an activity
        // whose URI path is paths[i].
        int[] entries = {R.id.setting_text, R.id.coupon_entry, R.id.address_entry, R.id.invite_entry, R.id.all_orders_layout, R.id.after_sale_orders};
        String[] paths = {"/setting", "/couponList", "/addressList", "/invite", "/orderLists", "/afterMarket"};
        for (int i = 0; i < entries.length; i++) {
            // Drains intents already recorded on the application, so the read after the click sees
            // only what this click started.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            activity.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A start may be recorded on the activity or on the application, so both are read.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // paths[i] is the failure message and names the entry that opened nothing.
            assertNotNull(paths[i], next);
            assertEquals(paths[i], next.getData().getPath());
        }
    }
}
