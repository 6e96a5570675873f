/*
 * Exercises the app update flow that the home screen starts, against the stub shop server. The
 * home screen offers an update in a dialog, and tapping 立即更新 starts AppUpdateService. Robolectric
 * only records started services, so the test builds the service and starts it itself. Dialogs are
 * located by searching the view trees of the shown dialogs for an exact text. Download statuses
 * are collected from the LiveDataBus channel "DownloadAppService" as DownloadAppTask events. One
 * test points the server's latest_release url at a failing path and restores it in finally,
 * because the server is shared by the whole class.
 */
package com.telbevik.malltoc.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.DownloadAppTask;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
    }

    /**
     * Depth-first search for the first TextView whose full text equals text. It returns null when
     * nothing matches, and non-group views end the loop at once through the instanceof check.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are searched, so a dismissed dialog with the same text
            // cannot satisfy a wait.
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Accepts the offered update and runs the download service the app starts; returns the progress seen. */
    private static List<Integer> download(MainActivity activity) throws Exception {
        ShopServerTestSupport.waitUntil(() -> shown("立即更新") != null);
        List<Integer> progress = new ArrayList<>();
        // The observer is registered before the click, so statuses from the very start of the
        // download are collected in order.
        LiveDataBus.getInstance().observeForever2("DownloadAppService", event -> progress.add(((DownloadAppTask) event).getStatus()));
        shown("立即更新").performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, which runs the service with the intent
        // the app started.
        Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1);
        return progress;
    }

    /**
     * Returns the first shown ProgressDialog that is still showing, or null when there is none.
     */
    private static ProgressDialog progressDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void anUpdateFoundDownloadsThePackageWithProgress() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Integer> progress = download(activity);

        ShopServerTestSupport.waitUntil(() -> shown("下载成功！") != null);
        assertEquals(100, progressDialog().getProgress());
        // The status list must contain 100 and must end with -2. The failed-download test instead
        // looks for -1.
        assertTrue(progress.toString(), progress.contains(100) && progress.get(progress.size() - 1) == -2);
        // The package is expected under update/ in the app's external files directory, named after
        // the package, and must hold exactly 204800 bytes.
        File apk = new File(activity.getExternalFilesDir(null), "update/" + activity.getPackageName() + ".apk");
        assertEquals(204800, apk.length());
    }

    @Test
    public void aDownloadWithoutInstallPermissionOpensItsSettingAndEnds() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShopServerTestSupport.waitUntil(() -> shown("立即更新") != null);
        shown("立即更新").performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        AppUpdateService updater = Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1).get();

        ShopServerTestSupport.waitUntil(() -> shown("下载成功！") != null);
        // The settings intent is read from the application because the service, not an activity,
        // starts it.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertTrue(shadowOf(updater).isStoppedBySelf());
        // Zero notifications confirms the service leaves none posted after it stops itself.
        assertEquals(0, shadowOf(updater.getSystemService(android.app.NotificationManager.class)).size());
    }

    @Test
    public void aFailedDownloadShowsItsMessage() throws Exception {
        // The test relies on server.data() being the JSON the stub serves, so editing url changes
        // what the next update check offers.
        JsonObject release = server.data().getAsJsonObject("latest_release");
        String url = release.get("url").getAsString();
        release.addProperty("url", "download/malltoc-0.apk");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<Integer> progress = download(activity);
            ShopServerTestSupport.waitUntil(() -> shown("下载失败，即将退出应用！") != null);
            assertTrue(progress.toString(), progress.contains(-1));
        } finally {
            // Restored even when an assertion fails, since the server started in startServer
            // serves every test in this class.
            release.addProperty("url", url);
        }
    }
}
