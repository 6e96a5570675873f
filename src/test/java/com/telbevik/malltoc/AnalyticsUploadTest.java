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

import java.lang.reflect.Field;
import java.util.List;

import stubserver.ShopServer;
import stubserver.WebHandlers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    /** Analytics as this test's application starts it (an earlier test's application may hold it). */
    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
        Field instance = Analytics.class.getDeclaredField("instance");
        Field config = Analytics.class.getDeclaredField("config");
        instance.setAccessible(true);
        config.setAccessible(true);
        Analytics started = (Analytics) instance.get(null);
        if (started != null && ((Config) config.get(started)).application == RuntimeEnvironment.getApplication()) {
            return;
        }
        instance.set(null, null);
        Analytics.init(new Config.Builder().application(RuntimeEnvironment.getApplication()).deviceInfo(new LocationAppInfo())
                .listener(new TrackingEventHandler()).build());
    }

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
        int before = WebHandlers.uploadedEvents(server).size();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///login"))).setup();
        login.get().findViewById(R.id.tv_voice).performClick();
        login.get().findViewById(R.id.tv_continue).performClick();
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///aboutUs"))).setup();
        login.pause().stop();
        about.pause().stop();

        ShopServerTestSupport.waitUntil(() -> WebHandlers.uploadedEvents(server).size() >= before + 4);
        List<JsonObject> events = WebHandlers.uploadedEvents(server).subList(before, WebHandlers.uploadedEvents(server).size());
        JsonObject loginPage = find(events, 672, 1, null);
        assertEquals("http://mall.example/login", loginPage.get("url").getAsString());
        JsonObject aboutPage = find(events, 694, 1, null);
        assertEquals("http://mall.example/login", aboutPage.get("referrer").getAsString());
        assertTrue(find(events, 672, 2, "n.672.5329.0") != null);
        assertTrue(find(events, 672, 2, "n.672.5328.0") != null);
        assertTrue(loginPage.get("ts").getAsLong() > 0);
    }
}
