/*
 * Sends opened-notification broadcasts to the push receiver and checks which screen it starts,
 * then checks that logging in binds this device's push registration to each user on the shop
 * server. Each test starts from reset statics and a cleared session. The opened helper calls the
 * receiver directly, drains the main looper and returns the oldest activity start Robolectric has
 * recorded.
 */
package com.telbevik.malltoc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;
import stubserver.WebHandlers;

@RunWith(RobolectricTestRunner.class)
public class McPushReceiverTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /** The push service's notice that the user opened a notification with this content. */
    private static Intent opened(String content) {
        Application app = RuntimeEnvironment.getApplication();
        new McPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "今日特价").putExtra(JPushInterface.EXTRA_ALERT, content));
        // Runs anything the receiver posted to the main looper, so a start made from posted work
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushOpensItsRoute() throws Exception {
        Intent search = opened("mall2c:///search?keyword=牛奶");
        assertEquals("/search", search.getData().getPath());
        assertEquals("牛奶", search.getStringExtra("keyword"));
        // A receiver has no activity context, so the start must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((search.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertEquals("/GoodList", opened("/GoodList").getData().getPath());

        Intent web = opened(server.url("static/venue.html"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url("static/venue.html"), web.getDataString());

        // Empty content starts no screen, so getNextStartedActivity returns null.
        assertNull(opened(""));
    }

    @Test
    public void theDeviceIsBoundToEachUserOnLogin() throws Exception {
        String device = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // Each phone logs in from a cleared session. The server's device map must then hold this
        // same registration ID for that phone.
        for (String phone : new String[]{"13700000003", "13600000004"}) {
            ServiceLocator.get(UserSession.class).clearSession();
            ShopServerTestSupport.logIn(server, phone);
            ShopServerTestSupport.waitUntil(() -> device.equals(WebHandlers.boundDevices(server).get(phone)));
        }
    }
}
