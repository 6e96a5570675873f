/*
 * Checks the settings screen against the stub server. Logging out through the confirmation dialog
 * must clear the session in the app and on the server, cancelling must keep it, a guest must see
 * no logout button, and About us must show the version and open the configured agreement pages.
 * logIn drives the real login screen with the code the server issued. logOut opens settings, taps
 * logout, finds the confirm button in the dialog by its text through withText, and waits for the
 * session to end. Each test begins with fresh server state and a cleared session.
 */
package com.telbevik.malltoc.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevik.malltoc.AuthApiHolder;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.PrefsUtil;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.goodsdetail.GoodsDetailActivityTest;
import com.telbevik.malltoc.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.AuthHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    private static UserSession session() {
        return ServiceLocator.get(UserSession.class);
    }

    private static void logIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///login"))).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        login.findViewById(R.id.tv_get_verification_code).performClick();
        // This waits only for some code to exist for the phone, not for a new one, so it relies on
        // no earlier code for that phone in the same test.
        ShopServerTestSupport.waitUntil(() -> AuthHandlers.issuedCode(server, phone) != null);
        ((EditText) login.findViewById(R.id.et_vc)).setText(AuthHandlers.issuedCode(server, phone));
        login.findViewById(R.id.tv_continue).performClick();
        ShopServerTestSupport.waitUntil(() -> session().isLoggedIn());
    }

    private static View withText(View view, String text) {
        // A matching TextView is returned before its children are searched; Button extends
        // TextView, so dialog buttons are found this way.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order, depth first, and the first match wins; null
                // means no view in the subtree matched.
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///setting"))).setup().get();
    }

    /** Logs out from the settings page and its confirmation; gives the page. */
    private static SettingActivity logOut() throws Exception {
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.tv_logout).performClick();
        // The confirmation is taken as the latest dialog shown, and its confirm button is found by
        // its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        // The session ends only after the logout completes, so the test waits; the first test then
        // checks that the returned page is finishing.
        ShopServerTestSupport.waitUntil(() -> !session().isLoggedIn());
        return activity;
    }

    @Test
    public void logOutClearsTheSessionOnTheAppAndTheServer() throws Exception {
        for (String phone : new String[]{"13800000001", "13900000002"}) {
            logIn(phone);
            SettingActivity activity = logOut();
            assertTrue(activity.isFinishing());
            // A second logout after leaving is answered with NOT_LOGGED_IN, which shows no session
            // is left to log out.
            assertEquals(AuthHandlers.NOT_LOGGED_IN, AuthApiHolder.authApi.logout().blockingFirst().getError().getCode());
        }
    }

    /** Two goods added on a goods page, then logged out: a goods page opened as a guest shows no cart count. */
    @Test
    public void aGoodsPageOpenedAfterLogOutShowsNoCartCountOfTheUserWhoLeft() throws Exception {
        logIn("13655500109");
        Activity apples = GoodsDetailActivityTest.open("1001");
        GoodsDetailActivityTest.loaded(apples);
        TextView badge = apples.findViewById(R.id.badge);
        apples.findViewById(R.id.tvAddCart).performClick();
        // Each tap is followed by a wait for its count, so the badge moves to 1 and then 2 before
        // the user logs out.
        ShopServerTestSupport.waitUntil(() -> "1".equals(badge.getText().toString()));
        apples.findViewById(R.id.tvAddCart).performClick();
        ShopServerTestSupport.waitUntil(() -> "2".equals(badge.getText().toString()));
        logOut();
        Activity guest = GoodsDetailActivityTest.open("1002");
        GoodsDetailActivityTest.loaded(guest);
        assertFalse(guest.findViewById(R.id.badge).isShown());
    }

    @Test
    public void cancellingKeepsTheSessionAndAGuestHasNoLogout() throws Exception {
        logIn("13800000001");
        SettingActivity activity = openSettings();
        activity.findViewById(R.id.tv_logout).performClick();
        // Cancel is found by its text in the same way; idling the looper runs any pending
        // callbacks before the session and the page are checked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session().isLoggedIn());
        assertFalse(activity.isFinishing());

        session().clearSession();
        // For a guest, a freshly opened settings page has its logout view GONE.
        assertEquals(View.GONE, openSettings().findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void aboutUsFromSettingsShowsTheVersionAndTheConfiguredLinks() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_about_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("/aboutUs", intent.getData().getPath());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("版本号：1.5.0", ((TextView) about.findViewById(R.id.tv_versioncode)).getText().toString());
        // The link targets come from the CommonSp preferences, so the test waits until the
        // business licence value is set before clicking any link.
        ShopServerTestSupport.waitUntil(() -> !TextUtils.isEmpty(
                com.telbevik.malltoc.PrefsFactory.create(about, com.telbevik.malltoc.prefs.CommonSp.class).businessLicense().get()));
        // links and pages are parallel: each click must start a page whose URI is the server's
        // static/agreement URL for that file, and a request to that URL must return 200.
        int[] links = {R.id.layout_business_license, R.id.layout_customer_agreement, R.id.layoutUserPolicy};
        String[] pages = {"licence.html", "user.html", "policy.html"};
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertTrue(page.getDataString(), page.getDataString().equals(server.url("static/agreement/" + pages[i])));
            assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page.getDataString()).openConnection()).getResponseCode());
            Thread.sleep(600);
        }
        assertEquals("隐私政策", ((TextView) about.findViewById(R.id.tvUserPolicy)).getText().toString());
    }
}
