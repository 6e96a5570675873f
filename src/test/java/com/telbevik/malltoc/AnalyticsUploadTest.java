/*
 * Robolectric tests of analytics upload: they drive the login and about-us screens through their
 * lifecycle and then poll the test shop server's record of uploaded events until the expected ones
 * arrive. The server starts once for the class, so its record holds events from every test;
 * uploaded() keeps only those carrying this application's device id. Before each test shared state
 * is reset and the Analytics singleton is reinitialised by reflection unless it already belongs to
 * the current application. find picks one event by page id, type and optionally spm.
 */
package com.telbevik.malltoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.telbevik.malltoc.ui.login.LoginActivity;
import com.telbevik.malltoc.ui.mine.AboutUsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.ShopServer;
import stubserver.WebHandlers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {
    /**
     * Shared by every test in the class, along with the events it has collected.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    /** Analytics as this test's application starts it (an earlier test's application may hold it). */
    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
        // Reflection reads the private static singleton field and its config, since the test
        // cannot reach them otherwise.
        Field instance = Analytics.class.getDeclaredField("instance");
        Field config = Analytics.class.getDeclaredField("config");
        instance.setAccessible(true);
        config.setAccessible(true);
        Analytics started = (Analytics) instance.get(null);
        // Identity comparison: the singleton is kept only when it was built for this very
        // application object.
        if (started != null && ((Config) config.get(started)).application == RuntimeEnvironment.getApplication()) {
            return;
        }
        // The singleton field is cleared before init, and the new Config binds this test's
        // application, device info and tracking handler.
        instance.set(null, null);
        Analytics.init(new Config.Builder().application(RuntimeEnvironment.getApplication()).deviceInfo(new LocationAppInfo())
                .listener(new TrackingEventHandler()).build());
    }

    /** The events this test's application uploaded (an earlier test's may still be sending its own). */
    private static List<JsonObject> uploaded() {
        String device = AppUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // Events without a device_id are dropped along with those of other applications.
        return WebHandlers.uploadedEvents(server).stream()
                .filter(event -> event.has("device_id") && device.equals(event.get("device_id").getAsString()))
                .collect(Collectors.toList());
    }

    /**
     * Returns the first match, or null when none; a null spm matches any spm. An event with
     * page_id must also carry type, or get returns null and getAsLong throws.
     */
    private static JsonObject find(List<JsonObject> events, long pageId, long type, String spm) {
        for (JsonObject event : events) {
            if (event.has("page_id") && event.get("page_id").getAsLong() == pageId && event.get("type").getAsLong() == type
                    && (spm == null || event.has("spm") && spm.equals(event.get("spm").getAsString()))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void pageAndClickEventsAreUploadedWhenTheAppGoesToTheBackground() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///login"))).setup();
        // Each tap is expected to yield a type-2 event with its own spm, checked below.
        login.get().findViewById(R.id.tv_voice).performClick();
        login.get().findViewById(R.id.tv_continue).performClick();
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///aboutUs"))).setup();
        // Stopping both activities sends the app to the background, which is when the upload is
        // expected.
        login.pause().stop();
        about.pause().stop();

        // Four events: two page events and two click events.
        ShopServerTestSupport.waitUntil(() -> uploaded().size() >= 4);
        List<JsonObject> events = uploaded();
        JsonObject loginPage = find(events, 672, 1, null);
        assertEquals("http://mall.example/login", loginPage.get("url").getAsString());
        JsonObject aboutPage = find(events, 694, 1, null);
        // About-us opened after login, so its page event names the login url as referrer.
        assertEquals("http://mall.example/login", aboutPage.get("referrer").getAsString());
        assertTrue(find(events, 672, 2, "n.672.5329.0") != null);
        assertTrue(find(events, 672, 2, "n.672.5328.0") != null);
        assertTrue(loginPage.get("ts").getAsLong() > 0);
    }

    @Test
    public void aPageShownAgainNamesThePageJustLeftAsItsReferrer() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///login"))).setup();
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///aboutUs"))).setup();
        login.pause().stop();
        about.pause().stop();
        // Login comes back after about-us stopped, so its new page event should name about-us's
        // url as referrer.
        login.restart().resume();
        login.pause().stop();

        // About-us's url is learnt from its own event first, then the second wait looks for a
        // login page event with that referrer.
        ShopServerTestSupport.waitUntil(() -> find(uploaded(), 694, 1, null) != null);
        String aboutUrl = find(uploaded(), 694, 1, null).get("url").getAsString();
        ShopServerTestSupport.waitUntil(() -> uploaded().stream().anyMatch(event -> event.has("page_id") && event.get("page_id").getAsLong() == 672
                && event.get("type").getAsLong() == 1 && event.has("referrer") && aboutUrl.equals(event.get("referrer").getAsString())));
    }

    @Test
    public void eventsAfterLoginCarryTheUsersIds() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///login"))).setup();
        ((android.widget.EditText) login.get().findViewById(R.id.et_phone_number)).setText("13800009001");
        login.get().findViewById(R.id.tv_get_verification_code).performClick();
        // The server issues the code asynchronously; it is read back from the server and typed
        // into the code field.
        ShopServerTestSupport.waitUntil(() -> stubserver.AuthHandlers.issuedCode(server, "13800009001") != null);
        ((android.widget.EditText) login.get().findViewById(R.id.et_vc)).setText(stubserver.AuthHandlers.issuedCode(server, "13800009001"));
        login.get().findViewById(R.id.tv_continue).performClick();
        // Leaving only after the session reports a login makes the next page event carry the
        // user's ids.
        ShopServerTestSupport.waitUntil(() -> ServiceLocator.get(UserSession.class).isLoggedIn());
        login.pause().stop();
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///aboutUs"))).setup();
        about.pause().stop();

        ShopServerTestSupport.waitUntil(() -> find(uploaded(), 694, 1, null) != null);
        JsonObject event = find(uploaded(), 694, 1, null);
        JsonObject user = stubserver.AuthHandlers.user(server, "13800009001");
        // uid is expected to equal the server user's unit_id, and passport_id its passport_id.
        assertEquals(user.get("unit_id").getAsLong(), event.get("uid").getAsLong());
        assertEquals(user.get("passport_id").getAsLong(), event.get("passport_id").getAsLong());
    }

    private static boolean hasFiles(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, which counts as empty;
        // the search stops at the first regular file at any depth.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile() || hasFiles(files[i])) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsOfAFailedUploadAreKeptAndSentTheNextTime() throws Exception {
        // The setting is saved so the finally block puts it back even when the wait below fails.
        String setting = System.getProperty(Mall2CApp.SERVER_SETTING);
        ActivityController<AboutUsActivity> about;
        // Uploads made while this points elsewhere cannot reach the test server, so they fail and
        // their events are kept on disk.
        System.setProperty(Mall2CApp.SERVER_SETTING, "http://127.0.0.1:1/");
        try {
            about = Robolectric.buildActivity(AboutUsActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///aboutUs"))).setup();
            about.pause().stop();
            // Kept events are written under this directory of the app's files dir; the wait ends
            // once any file exists there.
            File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MCAnalysisLog");
            ShopServerTestSupport.waitUntil(() -> hasFiles(kept));
        } finally {
            System.setProperty(Mall2CApp.SERVER_SETTING, setting);
        }
        // With the setting restored, a second visit produces a new page event and lets the kept
        // one be sent too.
        about.restart().resume().pause().stop();

        ShopServerTestSupport.waitUntil(() -> uploaded().size() >= 2);
        // Exactly two about-us page events: the kept one and the new one.
        assertEquals(2, uploaded().stream().filter(event -> event.get("page_id").getAsLong() == 694).count());
    }
}
