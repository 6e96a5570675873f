/*
 * Robolectric tests that open AddressSelectActivity from the home page's location bar against the
 * stub shop server. They check that choosing a saved address or a nearby place changes both the
 * home page's location text and the address held by AddressSource. They also check that an
 * out-of-range saved address is refused, that a signed-out user is offered sign-in, and that a
 * long saved list is collapsed behind a "更多地址" row. The server is started once per class,
 * freshBooks runs before each test, and the location system properties are cleared after each. The
 * public static helpers (startApp, follow, openChooser, tapRow) let other tests reach the chooser
 * the same way.
 */
package com.telbevik.malltoc.ui.address.select;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.AddressApiService;
import com.telbevik.malltoc.AddressInfo;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.login.LoginActivity;
import com.telbevik.malltoc.ui.main.MainActivity;
import com.telbevik.malltoc.ui.mine.address.AddressActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The delivery address chooser as the home page's location bar opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddressSelectActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept here; startApp calls ShopServerTestSupport.startServer()
        // again when it needs the server to sign a user in.
        ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        // Runs AddressActivityTest.freshBooks before every test.
        // moreThanThreeSavedAddressesOpenOnMore adds an address on the server, so the other tests'
        // row expectations rely on this reset.
        AddressActivityTest.freshBooks();
    }

    @After
    public void defaultLocation() {
        // Both location overrides are removed after every test, so a latitude or longitude set
        // during one test is not read by the next test in the same JVM.
        System.clearProperty("malltoc.location.latitude");
        System.clearProperty("malltoc.location.longitude");
    }

    /** Taps the list row showing text. */
    public static void tapRow(RecyclerView list, String text) {
        // Only the children currently attached to the RecyclerView are scanned, not every adapter
        // item, so a row scrolled out of view is never found. The first matching child is clicked
        // and the search stops there.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no attached child matched; the list's texts are included in the
        // message.
        fail("no row " + text + " in " + texts(list));
    }

    /** The app's start as the signed-in user (null: signed out), with the home page's location shown. */
    public static MainActivity startApp(String phone) throws Exception {
        // A null phone skips signing in, which gives the signed-out start that
        // aSignedOutUserIsAskedToSignIn needs.
        if (phone != null) {
            ShopServerTestSupport.logIn(ShopServerTestSupport.startServer(), phone);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The conditions are checked in order, so no view lookup happens before the fragment and
        // its view exist. Non-empty tvLocation text shows that the start-up location reply has
        // been applied.
        ShopServerTestSupport.waitUntil(() -> home(main) != null && home(main).getView() != null
                && ((TextView) home(main).getView().findViewById(R.id.tvLocation)).getText().length() > 0);
        return main;
    }

    public static Fragment home(MainActivity main) {
        // Looks the fragment up by the tag "/HOME". If no fragment has that tag this returns null,
        // and startApp's wait never succeeds.
        return main.getSupportFragmentManager().findFragmentByTag("/HOME");
    }

    /** Opens the next page activity started, as the system would, and waits for its start-up replies. */
    public static <T extends Activity> T follow(Activity from, Class<T> page) {
        // Idling first lets any startActivity posted to the main looper run before the recorded
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so a later call returns the one started
        // after it. If nothing was started, the next line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the page is built from the captured intent to run
        // its lifecycle.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Taps the home page's location bar; the chooser lists the saved addresses and the places nearby. */
    public static AddressSelectActivity openChooser(MainActivity main) throws Exception {
        // The default wait text is a contact line from the owner's saved book, so this overload
        // only suits signed-in starts. Signed-out callers use the private overload and wait for
        // the sign-in prompt instead.
        return openChooser(main, "张伟 | 13800001111");
    }

    /** Opens the chooser and waits until it shows the places nearby and text. */
    private static AddressSelectActivity openChooser(MainActivity main, String text) throws Exception {
        // The click goes to clLocation, the bar's container, and not to the tvLocation text inside
        // it.
        home(main).getView().findViewById(R.id.clLocation).performClick();
        AddressSelectActivity chooser = follow(main, AddressSelectActivity.class);
        RecyclerView list = chooser.findViewById(R.id.rv);
        // Waits for both the given text and the "更多附近地址" row, so the saved part and the nearby
        // part are both on screen before rows are tapped.
        ShopServerTestSupport.waitUntil(() -> texts(list).contains(text) && texts(list).contains("更多附近地址"));
        return chooser;
    }

    @Test
    public void aSavedAddressOrANearbyPlaceBecomesTheHomePagesDeliveryAddress() throws Exception {
        MainActivity main = startApp(AddressActivityTest.OWNER);
        TextView location = home(main).getView().findViewById(R.id.tvLocation);
        AddressSelectActivity chooser = openChooser(main);
        // Row 0 is the current delivery address, prefixed "配送至：".
        assertEquals("配送至：建国路88号", texts(chooser.findViewById(R.id.rv)).get(0));

        tapRow(chooser.findViewById(R.id.rv), "北京市朝阳区光华路9号A座12层");
        // Choosing a saved address closes the chooser.
        ShopServerTestSupport.waitUntil(chooser::isFinishing);
        // The home bar shows only the head part of the chosen address, not the building and floor
        // that the row showed.
        assertEquals("北京市朝阳区光华路9号", location.getText().toString());
        AddressSource.Address current = ServiceLocator.get(AddressSource.class).getAddress();
        // The stored location is the fixed prefix shown, then a colon, then the chosen address's
        // receive id.
        assertEquals("110105:" + current.getReceiveId(), current.getLocation());

        AddressSelectActivity again = openChooser(main);
        // The heading of the reopened chooser now shows the address chosen above.
        assertTrue(texts(again.findViewById(R.id.rv)).contains("配送至：北京市朝阳区光华路9号A座12层"));
        tapRow(again.findViewById(R.id.rv), "光华路社区菜市场");
        ShopServerTestSupport.waitUntil(again::isFinishing);
        // A nearby place is shown on the home bar by its name as listed.
        assertEquals("光华路社区菜市场", location.getText().toString());
    }

    @Test
    public void aSavedAddressOutOfRangeIsRefusedWithItsToast() throws Exception {
        AddressSelectActivity chooser = openChooser(startApp(AddressActivityTest.OWNER));

        tapRow(chooser.findViewById(R.id.rv), "上海市黄浦区人民大道200号1号门");
        // Tapping an out-of-range saved address shows this toast instead of selecting it.
        assertEquals("所选地址已不在配送区，可在“收货地址”中修改", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // The chooser stays open and AddressSource keeps the previous head, so the refusal changes
        // nothing.
        assertEquals("建国路88号", ServiceLocator.get(AddressSource.class).getAddress().getAddressHead());
    }

    @Test
    public void aSignedOutUserIsAskedToSignIn() throws Exception {
        // A guest's chooser shows the sign-in prompt in place of the saved addresses, so the wait
        // uses that text.
        AddressSelectActivity chooser = openChooser(startApp(null), "登录后显示您的收货地址");
        RecyclerView list = chooser.findViewById(R.id.rv);
        assertFalse(texts(list).contains("张伟 | 13800001111"));

        // The login button must start LoginActivity, and follow asserts that.
        chooser.findViewById(R.id.login).performClick();
        follow(chooser, LoginActivity.class);
    }

    @Test
    public void moreThanThreeSavedAddressesOpenOnMore() throws Exception {
        MainActivity main = startApp(AddressActivityTest.OWNER);
        // Adds an address straight through AddressApiService and blocks on blockingFirst until the
        // reply arrives, so the chooser's later request sees it.
        ServiceLocator.get(NetManagerApi.class).getService(AddressApiService.class).addAddress(new AddressInfo(null, "王强",
                "13700003333", "北京市朝阳区团结湖南路16号", "2单元", 39.926, 116.47, "", null, 2)).blockingFirst();
        AddressSelectActivity chooser = openChooser(main);
        RecyclerView list = chooser.findViewById(R.id.rv);
        // The saved part is collapsed: the "更多地址" row is shown and the newly added contact line is
        // hidden.
        assertTrue(texts(list).contains("更多地址"));
        assertFalse(texts(list).contains("王强 | 13700003333"));

        tapRow(list, "更多地址");
        // Tapping "更多地址" expands the list in place; the hidden address appears and the "更多地址" row
        // is removed.
        ShopServerTestSupport.waitUntil(() -> texts(list).contains("王强 | 13700003333"));
        assertFalse(texts(list).contains("更多地址"));
    }
}
