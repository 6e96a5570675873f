/*
 * Drives the start screen under Robolectric against the stub shop server, which is started once
 * per class and reset before each test. With every permission granted and the first run marked
 * done, the screen shows an advert whose countdown text begins with "跳过 ": its skip opens home,
 * and two back presses exit without opening anything. A first run with permissions goes straight
 * to the guide. With no permissions granted, a denied phone permission that should show a
 * rationale brings up an explaining dialog. Grants and preference flags are set before the
 * activity is built, so they are in place when setup() runs its start.
 */
package com.telbevik.malltoc.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.prefs.UserSp;
import com.telbevik.malltoc.ui.main.MainActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    /**
     * These are the three permissions the tests that expect the screen to move on grant. The
     * denied-permission test grants none, and its first request is for READ_PHONE_STATE.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
    }

    /** Starts the app after its first run, with every permission, and waits for the advert's countdown. */
    private static StartupActivity advertCountingDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Storing false for the first open makes the screen take the advert path rather than the
        // guide that firstRunWithPermissionsGoesToTheGuide expects.
        PrefsFactory.get(app, UserSp.class).isFirstOpen().put(false);

        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // The skip view may not exist until the advert is shown, hence the null check before its
        // text is read. The "跳过 " prefix shows the countdown has started.
        ShopServerTestSupport.waitUntil(() -> activity.findViewById(R.id.tvJumpOver) != null
                && ((TextView) activity.findViewById(R.id.tvJumpOver)).getText().toString().startsWith("跳过 "));
        return activity;
    }

    @Test
    public void theStartAdvertCountsDownAndItsSkipOpensHome() throws Exception {
        StartupActivity activity = advertCountingDown();

        activity.findViewById(R.id.tvJumpOver).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceDuringTheAdvertExitsWithoutOpeningHome() throws Exception {
        StartupActivity activity = advertCountingDown();

        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Advancing the main looper five seconds lets any pending countdown or delayed step fire.
        // None of them may start an activity once the screen has exited.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstRunWithPermissionsGoesToTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);

        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Idling runs the navigation the start screen posted, so the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("mall2c:///imageGuide", next.getDataString());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionIsExplainedBeforeItIsAskedAgain() {
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        StartupActivity activity = controller.get();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The rationale flag is set for the phone permission only, before the denial is delivered,
        // so the handler sees that an explanation should be shown.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);
        // The denial is fed straight to the handler with request code 0 instead of going through a
        // system prompt.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("电话权限说明", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
