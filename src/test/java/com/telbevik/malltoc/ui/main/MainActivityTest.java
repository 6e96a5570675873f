/*
 * Checks the main screen's start-up under Robolectric against the stub server. It covers the
 * location check that must pass before the bottom tabs show, the update offer, the cart badge,
 * pressing back twice to exit, the cart route, and deep-link actions. Each test builds
 * MainActivity and then waits for the tab bar to become visible or for a dialog text, because
 * these appear only after asynchronous work. One test moves the location by setting two system
 * properties, and defaultLocation clears them after each test. dialogTexts gathers the text of
 * every dialog still showing, so a test can wait for one dialog while another is open.
 */
package com.telbevik.malltoc.ui.main;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.AddCartResult;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.ApiConfig;
import com.telbevik.malltoc.MainViewModel;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept, because no test in this class asks it for state.
        ShopServerTestSupport.startServer();
    }

    @After
    public void defaultLocation() {
        // Clearing the properties, rather than setting other values, leaves later tests on the
        // location used when the properties are absent.
        System.clearProperty("malltoc.location.latitude");
        System.clearProperty("malltoc.location.longitude");
    }

    private static List<String> dialogTexts() {
        // every dialog showing: the home page's popup may show beside the one looked for
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that were shown and then dismissed, so only those
            // still showing are read.
            if (dialog.isShowing()) {
                texts.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    @Test
    public void aLocationInTheDeliveryAreaShowsTheTabsAndTheOfferedUpdate() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);

        ShopServerTestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        // Four tabs are expected; the first and last labels are read from each tab's custom view,
        // and the home fragment, tagged /HOME, must be added once the check passes.
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.text)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.text)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("/HOME").isAdded());

        // The update dialog is waited on by its title text alone, because dialogTexts reads every
        // showing dialog.
        ShopServerTestSupport.waitUntil(() -> dialogTexts().contains("发现新版本"));
    }

    @Test
    public void aRecreatedScreenKeepsTheLocationCheckItPassed() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShopServerTestSupport.waitUntil(() -> controller.get().findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        List<Boolean> verified = new ArrayList<>();
        // The ViewModel is taken from the first instance and is kept across recreate, so this
        // forever-observer records every verified value from both the old screen and the recreated
        // one.
        ViewModelProviders.of(controller.get()).get(MainViewModel.class).getVerified().observeForever(verified::add);

        MainActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message is the whole recorded sequence, so a false can be seen in its place.
        assertFalse(verified.toString(), verified.contains(false));
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void theCartBadgeFollowsTheCountAndBackTwiceExits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ShopServerTestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        TextView badge = tabs.getTabAt(2).getCustomView().findViewById(R.id.badge);

        // The first AddCartResult argument drives the badge: 150 shows as 99+, and 0 hides the
        // badge as INVISIBLE rather than GONE.
        LiveDataBus.getInstance().post(new AddCartEvent("AddCartEvent", new AddCartResult(150, null, 1)));
        ShopServerTestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());
        LiveDataBus.getInstance().post(new AddCartEvent("AddCartEvent", new AddCartResult(0, null, 1)));
        ShopServerTestSupport.waitUntil(() -> badge.getVisibility() == View.INVISIBLE);

        // The first back press only shows the exit toast and keeps the screen; the second press,
        // straight after it, finishes the screen.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCartRouteBringsTheMainScreenWithTheCartTab() throws Exception {
        Router.open(RuntimeEnvironment.getApplication(), "mall2c:///CART");
        // Idling runs anything the router posted before the started intent is read; that intent
        // then builds a MainActivity expected to select tab 2 and show /CART.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ShopServerTestSupport.waitUntil(() -> tabs.getSelectedTabPosition() == 2);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("/CART").isVisible());
    }

    @Test
    public void aDeepLinkActionRunsAndSkipsTheLocationCheck() throws Exception {
        // With action 2 and a payload, the screen is expected to toast the payload, add no
        // LocationCheckFragment, and still show the tabs.
        Intent intent = new Intent().putExtra("action", 2).putExtra("payload", "欢迎回来");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShopServerTestSupport.waitUntil(() -> activity.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);

        assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LocationCheckFragment") == null);
    }

    @Test
    public void aLocationOutsideTheDeliveryAreaIsRefused() throws Exception {
        // These coordinates are expected to fall outside the delivery area, so the refusal dialog
        // shows and the tabs stay GONE.
        System.setProperty("malltoc.location.latitude", "31.2304");
        System.setProperty("malltoc.location.longitude", "121.4737");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShopServerTestSupport.waitUntil(() -> dialogTexts().contains("超出配送范围"));
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void anUnreachableServerOffersARetry() throws Exception {
        // No server is expected to listen on local port 1, so the start-up request fails and the
        // network-error dialog offers a retry.
        ApiConfig.config.baseUrl("http://127.0.0.1:1/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShopServerTestSupport.waitUntil(() -> dialogTexts().contains("网络异常"));
        assertTrue(dialogTexts().contains("重新尝试"));
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
    }
}
