/*
 * Drives the login screens under Robolectric against a stub shop server that is started once for
 * the class. The tests check that a phone plus an SMS code logs in, that bad input leaves the user
 * a guest, that a bound WeChat openId can log in later, and that a guest sent to login from a user
 * page is routed back. Every test starts with fresh server state and a cleared UserSession, both
 * set in guest(). The shared path is signIn: it fills the phone, asks for a code, reads back the
 * code the server recorded and taps a button, so a test then only waits on the session. Whether
 * the server still sees a session is read from the real AuthApiHolder logout call.
 */
package com.telbevik.malltoc.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telbevik.malltoc.ApiResponse;
import com.telbevik.malltoc.AuthApiHolder;
import com.telbevik.malltoc.CompositeLoginRequest;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AuthHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept so the helpers can ask the server which code it issued to a phone; all tests share it
     * because startServer runs once per class.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    /**
     * The session is looked up through ServiceLocator on each call rather than held, so a test
     * reads whatever instance ServiceLocator holds at that moment.
     */
    private UserSession session() {
        return ServiceLocator.get(UserSession.class);
    }

    @Before
    public void guest() throws Exception {
        // Resets both sides, server state and app session, so every test begins as a guest.
        ShopServerTestSupport.freshState();
        session().clearSession();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked as soon as this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent route(String url) {
        // Login screens are opened by a VIEW intent carrying a mall2c URI; the router's login
        // intent in the last test carries such data too.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Types the phone, asks for a code, enters the code the server issued and taps the button. */
    private static void signIn(Activity activity, String phone, int button) throws Exception {
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        TextView send = activity.findViewById(R.id.tv_get_verification_code);
        // The send button must be enabled before the click; the wait below shows that a request
        // leaves it disabled.
        assertTrue(send.isEnabled());
        // Keeps the code issued before the click, so that a code left from an earlier request for
        // this phone is not taken for the new one.
        String before = AuthHandlers.issuedCode(server, phone);
        send.performClick();
        // Typing the code waits on three facts: the server holds a code for the phone, it differs
        // from the earlier one, and the button shows its resend suffix and is disabled, which
        // shows the app has handled the send response.
        ShopServerTestSupport.waitUntil(() -> AuthHandlers.issuedCode(server, phone) != null
                && !AuthHandlers.issuedCode(server, phone).equals(before)
                && send.getText().toString().endsWith("后重新发送") && !send.isEnabled());
        ((EditText) activity.findViewById(R.id.et_vc)).setText(AuthHandlers.issuedCode(server, phone));
        // The confirm button's id is passed in; both callers in this class pass tv_continue.
        activity.findViewById(button).performClick();
    }

    @Test
    public void phoneAndSmsCodeLogInAndTheSessionIsSentOnLaterCalls() throws Exception {
        // Two phones run the same path, and the session is cleared at the top of each round, so a
        // session left from the first round cannot make the second pass.
        for (String phone : new String[]{"13800000001", "15000000003"}) {
            session().clearSession();
            LoginActivity activity = open(LoginActivity.class, route("mall2c:///login"));
            signIn(activity, phone, R.id.tv_continue);
            ShopServerTestSupport.waitUntil(() -> session().isLoggedIn());
            assertTrue(activity.isFinishing());
            // With the stored session, logout returns ret 1, which shows the session is sent on
            // later calls; after clearSession the same call returns ret 0 with NOT_LOGGED_IN.
            ApiResponse<?> logout = AuthApiHolder.authApi.logout().blockingFirst();
            assertEquals(1, logout.getRet());
            session().clearSession();
            ApiResponse<?> again = AuthApiHolder.authApi.logout().blockingFirst();
            assertEquals(0, again.getRet());
            assertEquals(AuthHandlers.NOT_LOGGED_IN, again.getError().getCode());
        }
    }

    @Test
    public void wrongPhoneIsRefusedWithAToastAndWrongCodeKeepsTheGuest() throws Exception {
        LoginActivity activity = open(LoginActivity.class, route("mall2c:///login"));
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("12345678901");
        activity.findViewById(R.id.tv_get_verification_code).performClick();
        // A phone failing the app's format check is refused on the device: a toast shows, and the
        // server records no code for that number.
        assertEquals(" 请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(AuthHandlers.issuedCode(server, "12345678901"));

        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13900000002");
        activity.findViewById(R.id.tv_get_verification_code).performClick();
        ShopServerTestSupport.waitUntil(() -> AuthHandlers.issuedCode(server, "13900000002") != null);
        // Picks a code that surely differs from the one issued: if the server issued 0000 the test
        // types 1111, otherwise it types 0000.
        String wrong = AuthHandlers.issuedCode(server, "13900000002").equals("0000") ? "1111" : "0000";
        ((EditText) activity.findViewById(R.id.et_vc)).setText(wrong);
        activity.findViewById(R.id.tv_continue).performClick();
        // A refused code changes no state to wait for, so the test sleeps to let the response
        // arrive, then drains the main looper before checking that the user is still a guest and
        // the screen is still open.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(session().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCodePastedAfterOneTypedDigitFillsOnlyTheFourSlots() {
        LoginActivity activity = open(LoginActivity.class, route("mall2c:///login"));
        EditText code = activity.findViewById(R.id.et_vc);
        code.setText("1");
        // The second setText stands for a paste after one typed digit; the assertions require the
        // slots to read 1, 2, 3, 4, so the typed 1 is kept and only the first three pasted digits
        // fit.
        code.setText("2345");
        int[] slots = {R.id.tv_vc_one, R.id.tv_vc_two, R.id.tv_vc_three, R.id.tv_vc_four};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) activity.findViewById(slots[i])).getText().toString());
        }
    }

    @Test
    public void weChatLoginStopsWhereTheSdkDoes() {
        LoginActivity activity = open(LoginActivity.class, route("mall2c:///login"));
        activity.findViewById(R.id.tv_WeChat_login).performClick();
        // The test expects the click to end with the toast for WeChat not being installed, which
        // is as far as the flow gets here.
        assertEquals("您还没有安装微信哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingAPhoneToAWeChatAccountLogsInAndLaterWeChatLoginsFindIt() throws Exception {
        // Each pair is an openId and the phone bound to it; the unionId extra is u- plus the
        // openId, for example u-wx-open-2001.
        for (String[] user : new String[][]{{"wx-open-2001", "13700000004"}, {"wx-open-2002", "13800000001"}}) {
            session().clearSession();
            Intent intent = route("mall2c:///bindWeChat").putExtra("openId", user[0]).putExtra("unionId", "u-" + user[0]);
            LoginBindWeChatActivity activity = open(LoginBindWeChatActivity.class, intent);
            signIn(activity, user[1], R.id.tv_continue);
            ShopServerTestSupport.waitUntil(() -> session().isLoggedIn());
            // After binding, a compositeLogin with loginType 2 and only that openId must return
            // ret 1, which shows the server keeps the binding for later logins.
            CompositeLoginRequest request = new CompositeLoginRequest();
            request.setLoginType(2);
            request.setOpenId(user[0]);
            assertEquals(1, AuthApiHolder.authApi.compositeLogin(request).blockingFirst().getRet());
        }
        CompositeLoginRequest unbound = new CompositeLoginRequest();
        unbound.setLoginType(2);
        unbound.setOpenId("wx-open-none");
        // An openId bound to no phone must fail with error code 2100002.
        assertEquals(2100002, AuthApiHolder.authApi.compositeLogin(unbound).blockingFirst().getError().getCode());
    }

    @Test
    public void aGuestOpeningAUserPageIsSentToLoginAndComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.navigate(app, "mall2c:///orderLists");
        // The redirect to login may be recorded only after the main looper runs, so the test idles
        // and reads again if the first read is empty.
        Intent login = shadowOf(app).getNextStartedActivity();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (login == null) {
            login = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals("/login", login.getData().getPath());
        // The login screen is built from the router's own intent, so the page the guest asked for
        // can be reopened after login; the last assertions check for /orderLists.
        LoginActivity activity = open(LoginActivity.class, login);
        signIn(activity, "13800000001", R.id.tv_continue);
        ShopServerTestSupport.waitUntil(() -> session().isLoggedIn());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertNotNull(back);
        assertEquals("/orderLists", back.getData().getPath());
    }
}
