package com.telbevik.malltoc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevik.malltoc.ui.login.LoginActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AuthHandlers;
import stubserver.ShopServer;

/** Starts the stand-in shop server and points the app at it; waits for work on other threads. */
public final class ShopServerTestSupport {
    private static ShopServer server;

    private ShopServerTestSupport() {
    }

    /** Call before the application is created (in @BeforeClass). */
    public static ShopServer startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start();
        }
        System.setProperty(Mall2CApp.SERVER_SETTING, server.baseUrl());
        return server;
    }

    /**
     * Forgets what earlier tests' applications left in statics (the preferences PrefsUtil and
     * PrefsFactory keep, the buses' channels and listeners, the order page's cancel flag), as a
     * new process would. Call in @Before.
     */
    public static void freshState() throws ReflectiveOperationException {
        java.lang.reflect.Field prefs = PrefsUtil.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        java.lang.reflect.Field instances = PrefsFactory.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        ((java.util.Map<?, ?>) instances.get(null)).clear();
        LiveDataBus.getInstance().getChannels().clear();
        AppEventBus.getInstance().clearListeners();
        OrderFlags.enabled = false;
    }

    /** Logs in on the app's login screen with the code the server sent. */
    public static void logIn(ShopServer server, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///login"))).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        // A code an earlier test asked for and did not use is replaced by the one asked for here.
        String stale = AuthHandlers.issuedCode(server, phone);
        login.findViewById(R.id.tv_get_verification_code).performClick();
        ShopServerTestSupport.waitUntil(() -> AuthHandlers.issuedCode(server, phone) != null
                && !AuthHandlers.issuedCode(server, phone).equals(stale));
        ((EditText) login.findViewById(R.id.et_vc)).setText(AuthHandlers.issuedCode(server, phone));
        // A session already held (maybe another phone's) counts only once this login replaced it.
        String held = ServiceLocator.get(UserSession.class).getUserId();
        login.findViewById(R.id.tv_continue).performClick();
        ShopServerTestSupport.waitUntil(() -> ServiceLocator.get(UserSession.class).isLoggedIn()
                && !ServiceLocator.get(UserSession.class).getUserId().equals(held));
    }

    /** The texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Counted in real sleeps: under Robolectric the system clock is the looper's.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
