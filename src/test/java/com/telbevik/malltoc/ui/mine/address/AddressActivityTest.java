/*
 * Robolectric tests of the address list screens, run against the ShopServer that
 * ShopServerTestSupport starts once per class, with its state reset before each test. Each test
 * signs a user in through open, routes a mall2c URI, builds AddressActivity from the intent the
 * router started, and reads the rows out of its RecyclerView. One test checks that each user sees
 * only their own address book. The other checks that picking an out-of-range address is refused
 * with a toast, while an in-range pick finishes the activity with the address as its result.
 */
package com.telbevik.malltoc.ui.mine.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.AddressHandlers;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
    /** The user whose address book the server seeds (张伟, 李娜, 陈静). */
    public static final String OWNER = "13800000001";

    /**
     * Runs once for the class, so every test shares one server and only its state is reset per
     * test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    /** Signed out, every address book as seeded. */
    public static void freshBooks() throws Exception {
        // Resets server state, drops any signed-in user and starts a new address session, so a
        // test never sees addresses added or removed by an earlier one.
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
        AddressHandlers.newSession();
    }

    @Before
    public void fresh() throws Exception {
        freshBooks();
    }

    /** Signs in as the user (the server keeps an address book per user) and opens the path. */
    public static Intent open(String phone, String path) throws Exception {
        ShopServerTestSupport.logIn(ShopServerTestSupport.startServer(), phone);
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity pops Robolectric's queue of started intents; draining it first
        // makes the intent returned below the one this route started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Router.open(app, path);
        // Runs the work the router posted to the main looper, so the activity start has been
        // recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows the RecyclerView has laid out, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name_tel)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theAddressListShowsTheUsersAddresses() throws Exception {
        Intent intent = open(OWNER, "mall2c:///addressList");
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);

        // Three rows means the owner's whole seeded book has loaded; the next line also checks its
        // order.
        ShopServerTestSupport.waitUntil(() -> list.getChildCount() == 3);
        assertEquals("[张伟 | 13800001111, 李娜 | 13900002222, 陈静 | 13600004444]", rows(list).toString());

        // Another user has a book of its own: a new one starts empty.
        ServiceLocator.get(UserSession.class).clearSession();
        // open signs in as the second phone, so this activity asks the server for that user's
        // book, not the owner's.
        AddressActivity other = Robolectric.buildActivity(AddressActivity.class, open("13700007001", "mall2c:///addressList")).setup().get();
        ShopServerTestSupport.waitUntil(() -> ShopServerTestSupport.texts(other.getWindow().getDecorView()).contains("数据为空"));
    }

    @Test
    public void aDeliveryAddressIsChosenAndOneOutOfRangeIsRefused() throws Exception {
        Intent intent = open(OWNER, "mall2c:///addressListSelect");
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);
        ShopServerTestSupport.waitUntil(() -> list.getChildCount() == 3);

        // The third row is the address outside the delivery area: a toast explains why, and the
        // activity stays open for another pick.
        list.getChildAt(2).performClick();
        assertEquals("所选地址已不在配送区，可在“收货地址”中修改", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second row is in range, so the activity finishes with RESULT_OK and the chosen
        // address in the "address" extra.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressSource.Address chosen = shadowOf(activity).getResultIntent().getParcelableExtra("address");
        assertEquals("北京市朝阳区光华路9号", chosen.getAddressHead());
        // The location names the address and its delivery area.
        assertEquals("110105:" + chosen.getReceiveId(), chosen.getLocation());
    }
}
