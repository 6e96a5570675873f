/*
 * Robolectric tests that drive WebViewActivity end to end: a route is run, the intent it starts is
 * captured, and the activity is built from that intent. The page's script is imitated by calling
 * the bridge entry registered on the shadow WebView. Replies come back as the last script the
 * WebView evaluated, so tests poll that string rather than read a return value. A stub shop
 * server, started once for the class, serves the page and the cart, and each test starts with
 * fresh server state and no user session.
 */
package com.telbevik.malltoc.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbevik.android.sdk.jsbridge.MCWebView;
import com.telbevik.malltoc.CmsRouter;
import com.telbevik.malltoc.HeaderView;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.LoginEvent;
import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.prefs.CommonSp;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.CartHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static ShopServer server;
    /**
     * Bridge call ids for one test; JUnit builds a new instance per test, so each test's first
     * call gets id 1.
     */
    private int calls;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
        // Each test starts logged out; tests that need a user call logIn themselves.
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /** Opens the route as the app does and starts the page it sends. */
    private static WebViewActivity open(Runnable route) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains activities started earlier, so the intent read below is the one this route
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        route.run();
        // Runs the navigation the route posted to the main thread before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the page is loaded when
        // it returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static android.webkit.WebView page(WebViewActivity activity) {
        // Unwraps MCWebView to the platform WebView so that its Robolectric shadow can be queried.
        return (android.webkit.WebView) ((MCWebView) activity.findViewById(R.id.webView)).getView();
    }

    /** Calls a bridge method as the page's script does; returns the reply script, if one is awaited. */
    private String call(WebViewActivity activity, String method, String args, boolean reply) throws Exception {
        android.webkit.WebView page = page(activity);
        // Pre-increment gives ids 1, 2, 3 in call order; the reply script carries this id.
        int id = ++calls;
        ((MCWebView.Entry) shadowOf(page).getJavascriptInterface(MCWebView.BRIDGE_NAME)).call(method, args, id);
        shadowOf(Looper.getMainLooper()).idle();
        if (!reply) {
            return null;
        }
        // For the third call the awaited reply starts with "window._mcbridgeReply(3".
        String prefix = "window._mcbridgeReply(" + id;
        // The reply may be evaluated after the looper idles, so this polls until the last
        // evaluated script carries this call's id.
        ShopServerTestSupport.waitUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith(prefix));
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void aRouteOpensTheWebPageAndItsBridgeCallsReachTheApp() throws Exception {
        String venue = server.url("static/venue.html");
        WebViewActivity web = open(() -> CmsRouter.navigate(RuntimeEnvironment.getApplication(), 1, venue));
        assertEquals(venue, shadowOf(page(web)).getLastLoadedUrl());

        // The reply is passed as the assertion message, so a failure shows the whole script.
        String appInfo = call(web, "mcdj.getAppInfo", "", true);
        assertTrue(appInfo, appInfo.contains("\"ret\":1") && appInfo.contains("\"source\":\"Android\""));
        assertTrue(call(web, "getUserInfo", "", true).contains("\"source\":\"Android\""));
        // The expected string is built before call() increments calls, so calls + 1 is the id this
        // call uses. The sync form replies with an explicit null; the async form below replies
        // with no argument.
        assertEquals("window._mcbridgeReply(" + (calls + 1) + ", null)", call(web, "mcdj.getLocation", "{\"sync\":true,\"type\":\"gcj02\"}", true));
        assertEquals("window._mcbridgeReply(" + (calls + 1) + ")", call(web, "mcdj.getLocation", "{\"sync\":false,\"type\":\"gcj02\"}", true));

        // No reply is awaited; the param object arrives as extras on the started intent, as the
        // checks show.
        call(web, "mcdj.navigateTo", "{\"url\":\"/GoodList\",\"param\":{\"keyword\":\"牛奶\"}}", false);
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals("/GoodList", next.getData().getPath());
        assertEquals("牛奶", next.getStringExtra("keyword"));

        // the app tells the page of a login
        LiveDataBus.getInstance().post(new LoginEvent(true));
        // The login event reaches the page through _mcbridgeReceive with method onLogin, not
        // through a reply.
        ShopServerTestSupport.waitUntil(() -> String.valueOf(shadowOf(page(web)).getLastEvaluatedJavascript())
                .startsWith("window._mcbridgeReceive({\"method\":\"onLogin\""));

        call(web, "mcdj.closeWebPage", "", false);
        assertTrue(web.isFinishing());

        // the venue route: the shop's venue address (from the app's config) with the route's parameters
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The route below needs a venue address, so the test polls until the venue preference
        // holds a non-empty value.
        CommonSp prefs = PrefsFactory.create(main, CommonSp.class);
        ShopServerTestSupport.waitUntil(() -> prefs.venueUrl().get() != null && !"".equals(prefs.venueUrl().get()));
        WebViewActivity venuePage = open(() -> Router.navigate(RuntimeEnvironment.getApplication(), "mall2c:///VENUE?tab=fruit"));
        // The route's query is appended to the stored address, for example venue + "?tab=fruit".
        assertEquals(venue + "?tab=fruit", shadowOf(page(venuePage)).getLastLoadedUrl());
        call(venuePage, "mcdj.navigateClose", "{\"refreshPre\":1}", false);
        assertTrue(venuePage.isFinishing());
    }

    @Test
    public void onlyLinksOnThePagesOwnHostStayWithTheBridge() throws Exception {
        String venue = server.url("static/venue.html");
        WebViewActivity web = open(() -> CmsRouter.navigate(RuntimeEnvironment.getApplication(), 1, venue));
        android.webkit.WebViewClient client = shadowOf(page(web)).getWebViewClient();
        // A link on the page's own host is handled by the client, which returns true and loads it
        // in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(page(web), venue + "?tab=2"));
        assertEquals(venue + "?tab=2", shadowOf(page(web)).getLastLoadedUrl());

        // A link to another host also returns true, but the page's URL stays unchanged and an
        // ACTION_VIEW intent is started instead.
        assertTrue(client.shouldOverrideUrlLoading(page(web), "https://elsewhere.example/page"));
        assertEquals(venue + "?tab=2", shadowOf(page(web)).getLastLoadedUrl());
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/page", outside.getDataString());
    }

    /** The venue page with the header the page asks for: a title and the cart. */
    private WebViewActivity venueWithHeader() throws Exception {
        WebViewActivity web = open(() -> CmsRouter.navigate(RuntimeEnvironment.getApplication(), 1, server.url("static/venue.html")));
        // Header type 2 with a title and a cart button on the right.
        call(web, "mcdj.setHeader", "{\"type\":2,\"option\":{\"title\":{\"text\":\"会场\"},\"right\":[{\"type\":\"cart\"}]}}", false);
        ViewGroup container = web.findViewById(R.id.clContainer);
        // The header is added as the last child of clContainer, which header() relies on.
        ShopServerTestSupport.waitUntil(() -> container.getChildAt(container.getChildCount() - 1) instanceof HeaderView);
        // the header's cart loads the cart's count
        ShopServerTestSupport.waitUntil(() -> LiveDataBus.getInstance().getChannels().get("AddCartEvent") != null
                && LiveDataBus.getInstance().getChannels().get("AddCartEvent").getValue() != null);
        return web;
    }

    private static HeaderView header(WebViewActivity web) {
        ViewGroup container = web.findViewById(R.id.clContainer);
        return (HeaderView) container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void thePagesAddCartPutsItsGoodsInTheUsersCart() throws Exception {
        // The stub server counts cart goods per phone number, which CartHandlers.inCart reads.
        String phone = "13500000006";
        ShopServerTestSupport.logIn(server, phone);
        WebViewActivity web = venueWithHeader();
        // Child 2 of the header is the cart badge; child 0 is the title, as checked in the header
        // test.
        TextView badge = (TextView) header(web).getChildAt(2);

        call(web, "mcdj.addCart", "{\"id\":\"1001\"}", false);
        // The first add is confirmed by both the toast and the server's count.
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("加购成功") && CartHandlers.inCart(server, phone, "1001") == 1);
        call(web, "mcdj.addCart", "{\"id\":\"1005\"}", false);
        // Two different goods, each added once, make the badge read "2".
        ShopServerTestSupport.waitUntil(() -> "2".contentEquals(badge.getText()));
        assertEquals(1, CartHandlers.inCart(server, phone, "1005"));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void theHeaderAndHistoryFollowThePage() throws Exception {
        ShopServerTestSupport.logIn(server, "13500000005");
        WebViewActivity web = venueWithHeader();
        assertEquals("会场", ((TextView) header(web).getChildAt(0)).getText().toString());
        // The header pushes the page content down by mc44dp of top padding.
        assertEquals(web.getResources().getDimensionPixelSize(R.dimen.mc44dp), web.findViewById(R.id.webView).getPaddingTop());

        // a page that went on to another address goes back there first
        shadowOf(page(web)).pushEntryToHistory(server.url("static/venue.html"));
        // Two history entries give the page an address to go back to.
        shadowOf(page(web)).pushEntryToHistory(server.url("static/venue.html?tab=2"));
        call(web, "mcdj.navigateBack", "", false);
        // The first navigateBack steps back in history and leaves the activity open.
        assertEquals(1, shadowOf(page(web)).getGoBackInvocations());
        assertTrue(!web.isFinishing());
        call(web, "mcdj.navigateBack", "", false);
        // With no earlier address left, the second navigateBack finishes the activity.
        assertTrue(web.isFinishing());
    }

    @Test
    public void aVenueRouteWithoutAVenueAddressShowsTheErrorPage() throws Exception {
        // Unlike the venue route in the first test, no MainActivity is built first, so the venue
        // preference is not awaited.
        WebViewActivity web = open(() -> Router.navigate(RuntimeEnvironment.getApplication(), "mall2c:///VENUE"));
        View error = web.findViewById(R.id.exceptionView);
        // The visibility checked is that of the error view's parent.
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        web.findViewById(R.id.flBack).performClick();
        assertTrue(web.isFinishing());
    }
}
