/*
 * Walks the app the way a launcher start would: grants permissions, builds StartupActivity from a
 * launcher intent, then lets each screen run until it starts another activity, which is built from
 * the captured intent in turn. The walk ends after ten hops or when a screen starts nothing. Each
 * hop, the final screen's class name, its visible texts, and those of the latest dialog if it is
 * still showing are printed. There are no assertions.
 */
package com.telbevik.malltoc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telbevik.malltoc.ui.startup.StartupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the app under Robolectric against the stand-in shop
 * server, from the launcher activity as the host does, follows each screen it opens (tapping
 * through the first-run guide like a user), and prints the screen it reaches with its visible
 * texts. Not part of the test run: `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Test
    public void start() throws Exception {
        // Granted up front so permission checks along the startup path find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = Robolectric.buildActivity(StartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Ten hops at most, so screens that keep opening one another cannot loop forever.
        for (int step = 0; step < 10; step++) {
            Intent next = settle(screen);
            if (next == null) {
                break;
            }
            Class<? extends Activity> target = resolve(next);
            System.out.println("-> " + screen.getClass().getSimpleName() + " opens " + target.getSimpleName());
            // setup runs create, start and resume; the previous screen is left where it was.
            screen = Robolectric.buildActivity(target, next).setup().get();
        }
        System.out.println("Reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /** Lets the screen run (network, countdowns) until it opens another one or has nothing left to do. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // Up to 200 rounds, each advancing the main looper by 100ms of virtual time and sleeping
        // 20ms so background threads can post their results, about 20 seconds of virtual time in
        // all.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ViewPager guide = screen.findViewById(R.id.guide_ViewPager);
            // The guide is handled once, on round 5: jump to its last page, then tap start.
            if (guide != null && i == 5) {
                System.out.println("Guide: swiping to the last page and tapping start");
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                screen.findViewById(R.id.btn_start).performClick();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        // An explicit component names the class directly; otherwise the package manager resolves
        // the implicit intent, and a null result would throw here.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        return (Class<? extends Activity>) Class.forName(name);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only TextViews that are shown and not empty count; parents come before their children,
        // depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
