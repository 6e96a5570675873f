package com.telbevik.malltoc.ui.mine.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.login.LoginActivity;
import com.telbevik.malltoc.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.AuthHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {
    /**
     * Set once in startServer and used by every test to sign in and to build expected URLs.
     */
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

    private static void logIn(String phone) throws Exception {
        ShopServerTestSupport.logIn(server, phone);
    }

    /** The activity the route mall2c:///invite starts (after the login guard). */
    private static Intent openInvite() {
        // Pops every intent already queued, so the one returned below is the one this route
        // started, either the invite page or the login page.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Router.open(RuntimeEnvironment.getApplication(), "mall2c:///invite");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drags the list to its end and lets it come to rest. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // setScrollState is not public, so reflection sets it; going from dragging to idle lets
        // scroll-state listeners see a drag that comes to rest.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        // Far more than any list height, so the scroll stops at the last row.
        list.scrollBy(0, 100000);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row, with the bitmap width as the stride, into the array
        // that RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The bitmap is the generator's clean code, read as such: without PURE_BARCODE the reader's
        // finder-pattern search misses a few codes in a thousand.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void aUserSeesTheInviteCodeAsAQrImageAndTheInvitedListPageByPage() throws Exception {
        logIn("13800000001");
        Intent intent = openInvite();
        assertEquals(InviteActivity.class.getName(), intent.getComponent().getClassName());
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_invite);
        // The adapter holds one header row, so 11 items is the header plus ten invitees out of the
        // 13 the counter shows.
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13", ((TextView) activity.findViewById(R.id.tv_invite_count)).getText().toString());

        activity.findViewById(R.id.tv_invite_face2face).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_qrCode) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img_qrCode)).getDrawable()).getBitmap();
        String text = decode(qr);
        // The QR encodes a URL that carries the user's invite code and location as query
        // parameters and ends in the #/invite fragment.
        assertTrue(text, text.contains("?invite_code=ABC123&location=") && text.endsWith("#/invite"));
        // Opens a real HTTP connection, so the encoded URL has to resolve on the running server
        // with status 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(text).openConnection()).getResponseCode());

        scrollToEnd(list);
        // 14 items is the header plus all 13 invitees, so the second page holds the last three.
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // Scrolling again lays out the rows just added; findViewHolderForAdapterPosition returns
        // null for any position that is not laid out.
        scrollToEnd(list);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(13);
        assertNotNull(last);
        assertEquals("13700000012", ((TextView) last.itemView.findViewById(R.id.tv_user)).getText().toString());
    }

    /** The signed-in user's invite page, once its first page has landed. */
    private static InviteActivity openedInvitePage() throws Exception {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, openInvite()).setup().get();
        // The list always has its header row; the page's loading dialog shows until the first page,
        // which brings the rules link and the share address, has landed.
        Dialog loading = ShadowDialog.getLatestDialog();
        // An exact class match, not instanceof, so the dialog found is the plain loading dialog
        // rather than a subclass shown later.
        assertEquals(Dialog.class, loading.getClass());
        ShopServerTestSupport.waitUntil(() -> !loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The invite code in the QR of the face-to-face dialog of a newly opened invite page. */
    private static String faceToFaceCode() throws Exception {
        InviteActivity activity = openedInvitePage();
        // Kept so the wait below needs a dialog newer than the loading dialog, which has no QR
        // view.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tv_invite_face2face).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_qrCode) != null);
        String text = decode(((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_qrCode)).getDrawable()).getBitmap());
        // Keeps only the text between invite_code= and the next &: for
        // "…?invite_code=ABC123&location=…" it returns "ABC123".
        return text.replaceAll(".*invite_code=([^&]*)&.*", "$1");
    }

    @Test
    public void everyNewUserHasOneInviteCodeKept() throws Exception {
        logIn("13655500201");
        // The phone is a new user, so the page has to assign a six-character code of capital
        // letters and digits.
        String first = faceToFaceCode();
        assertTrue(first, first.matches("[A-Z0-9]{6}"));
        // A second, newly opened page has to show the same code, so the code is kept rather than
        // made again.
        assertEquals(first, faceToFaceCode());
        logIn("13655500202");
        String second = faceToFaceCode();
        // Another new user gets a code of the same shape but a different value.
        assertTrue(second, second.matches("[A-Z0-9]{6}") && !second.equals(first));
    }

    @Test
    public void theActivityRulesOpenTheShopsRulesPageInTheWebView() throws Exception {
        logIn("13800000001");
        openedInvitePage().findViewById(R.id.tv_activity_rule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules link comes from the server with the first page, so it has to point at the
        // server's static rules page.
        assertEquals(server.url("static/invite_rules.html"), rules.getDataString());
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(rules.getDataString()).openConnection()).getResponseCode());
    }

    @Test
    public void aGuestIsSentToLoginAndScrollingPastTheLastPageSaysThereIsNoMore() throws Exception {
        // No user is signed in after newProcess, so the route's login guard starts LoginActivity
        // instead.
        Intent guest = openInvite();
        assertEquals(LoginActivity.class.getName(), guest.getComponent().getClassName());

        logIn("13900000002");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, openInvite()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_invite);
        // Two items is the header and this user's single invitee, so the first page is also the
        // last.
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        scrollToEnd(list);
        assertEquals("没有更多数据了~", ShadowToast.getTextOfLatestToast());
        // Scrolling past the last page only shows the toast and adds no rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
