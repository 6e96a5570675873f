/*
 * Checks the two customer-service paths under Robolectric against the shop server, which is
 * started once per class. The chat route must start the chat activity from either an application
 * or an activity context. The mine tab's entry shows a confirm dialog with the shop's number and
 * then starts a dial intent. A phone route shows the same dialog only when it is given both a
 * phone parameter and an activity. Each test starts from fresh server state with the cached config
 * cleared, and the helpers read dialogs and text by walking view trees.
 */
package com.telbevik.malltoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sobot.chat.activity.SobotChatActivity;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The customer service: the chat route and the phone route with its dial dialog. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
        // Clearing the cached config makes the mine-page test wait for the app to load it again,
        // instead of passing on a value left by an earlier test.
        ConfigHolder.config = null;
    }

    /**
     * Collects the text of every TextView in the tree, root first and then depth first; hidden
     * views count too, since visibility is not checked.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static Dialog shownDialog() {
        // Only the most recent dialog is looked at, so a dismissed dialog reads as null even if an
        // older one is still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void theCustomerServiceRouteOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is tried from both an application and an activity context; each pass consumes
        // its own started intent, so the second pass cannot see the first.
        for (android.content.Context from : new android.content.Context[]{app, page}) {
            Router.navigate(from, "mall2c:///CUSTOMERSERVICE");
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(SobotChatActivity.class.getName(), intent.getComponent().getClassName());
            // Building the chat activity from the routed intent checks that the intent carries
            // what the chat screen shows: the title and the app key text.
            SobotChatActivity chat = Robolectric.buildActivity(SobotChatActivity.class, intent).setup().get();
            List<String> texts = texts(chat.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("在线客服") && texts.contains("YOUR_SOBOT_APP_KEY"));
        }
    }

    @Test
    public void theMinePagesCustomerServiceOffersToDialTheShopsNumber() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The test waits for four tabs and also for a loaded config, because fresh() cleared it.
        ShopServerTestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 4
                && ConfigHolder.config != null);
        // Index 3 is the mine tab; idling the main looper lets its fragment attach before the
        // entry is looked up.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        ShopServerTestSupport.waitUntil(() -> activity.findViewById(R.id.customer_service_entry) != null);

        activity.findViewById(R.id.customer_service_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = texts(shownDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("确认拨打电话号码") && texts.contains("400-000-0000"));
        // The dial button is found by its label; clicking it should start ACTION_DIAL with a tel:
        // URI built from the number the dialog showed, rather than place a call.
        dialButton(shownDialog()).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    private static View dialButton(Dialog dialog) {
        // Returns the first TextView, depth first, whose text equals the label, or null when none
        // matches.
        return find(dialog.getWindow().getDecorView(), "拨打");
    }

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

    @Test
    public void aPhoneRouteNeedsANumberAndAPage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Router.navigate(page, "mall2c:///TEL?phone=13800000001");
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("13800000001"));
        // The dialog is dismissed so that the null checks below are not fooled by it still
        // showing.
        shownDialog().dismiss();

        // Without a phone parameter no dialog appears; with a number but only the application
        // context none appears either, since a dialog needs an activity's window.
        Router.navigate(page, "mall2c:///TEL");
        assertNull(shownDialog());
        Router.navigate(RuntimeEnvironment.getApplication(), "mall2c:///TEL?phone=13800000001");
        assertNull(shownDialog());
    }
}
