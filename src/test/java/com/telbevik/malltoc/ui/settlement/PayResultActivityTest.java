/*
 * Tests the page shown after payment, built straight from a view intent carrying a PayResultExtra
 * with order id, status and channel. Before each test, server data and the order handler session
 * are reset and a seeded user is logged in. After each test, the stubbed PayTask is set back to
 * unpaid. Tests cover unpaid and paid results, polling the server until it gives up, a missing app
 * for channel 1, paying again through the channel popup, and coupons earned by paying. Screen text
 * is read from the window's shown TextViews.
 */
package com.telbevik.malltoc.ui.settlement;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.coupon.CouponListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.CheckoutHandlers;
import stubserver.OrderHandlers;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @After
    public void notPaid() {
        // PayTask.setPaid is static and outlives the test, so leaving it true would make later
        // tests pay.
        PayTask.setPaid(false);
    }

    /** Opened as the checkout opens it after submitting: status 3 (to pay) with the chosen channel. */
    private static PayResultActivity open(String orderId, int status, int channel) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///payResult"))
                .putExtra("PayResultExtra", new PayResultExtra(orderId, status, channel));
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    private static List<String> screen(PayResultActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The orders are 13800000001's, as order.json seeds them. */
    @org.junit.Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        OrderHandlers.newSession();
        ServiceLocator.get(UserSession.class).clearSession();
        // startServer is called again here to get a server handle to log in with.
        ShopServerTestSupport.logIn(ShopServerTestSupport.startServer(), "13800000001");
    }

    @Test
    public void alipayNotPaidShowsUnpaidState() throws Exception {
        // With the stub unpaid, both orders must show the failed state and offer '重新支付'.
        for (String orderId : new String[] {"100001", "100002"}) {
            PayResultActivity activity = open(orderId, 3, 2);
            ShopServerTestSupport.waitUntil(() -> screen(activity).contains("支付失败"));
            assertTrue(screen(activity).contains("重新支付"));
        }
    }

    /** The pay bus hands a page the payments made after it opened, not the one of the order paid before. */
    @Test
    public void theNextOrdersPayPageWaitsForItsOwnPayment() throws Exception {
        // A successful payment needs both the stub PayTask to succeed and the server to mark the
        // order paid.
        PayTask.setPaid(true);
        CheckoutHandlers.markPaid("100002");
        PayResultActivity paid = open("100002", 3, 2);
        ShopServerTestSupport.waitUntil(() -> screen(paid).contains("支付成功"));
        PayTask.setPaid(false);
        PayResultActivity next = open("100001", 3, 2);
        ShopServerTestSupport.waitUntil(() -> screen(next).contains("支付失败"));
        // Ten rounds of 200 ms real sleep plus one second of looper time let any late payment
        // event or status poll reach the second page. The page must stay failed and not switch to
        // '确认中...'.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(screen(next).contains("重新支付"));
        assertFalse(screen(next).contains("确认中..."));
    }

    @Test
    public void paidOrderShowsPaidStateFromServerAndEarnedCoupons() throws Exception {
        PayTask.setPaid(true);
        CheckoutHandlers.markPaid("100002");
        PayResultActivity activity = open("100002", 3, 2);
        ShopServerTestSupport.waitUntil(() -> screen(activity).contains("支付成功，商品将尽快送达"));
        assertTrue(screen(activity).contains("支付成功"));
        ShopServerTestSupport.waitUntil(() -> screen(activity).contains("恭喜获得优惠券"));
        // The order pages' advert pops up once paid and opens its page.
        ShopServerTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv) != null);
        View advert = ShadowDialog.getLatestDialog().findViewById(R.id.iv);
        // started runs the click and returns the intent it started, here the coupon list route.
        Intent couponList = com.telbevik.malltoc.ui.order.OrderListsActivityTest.started(advert::performClick);
        assertEquals("mall2c:///couponList", couponList.getDataString());
        // A second tap, landing as the advert closes, leaves the page running.
        assertTrue(advert.performClick());
        // The earned coupons joined the user's coupons, once, though the page was opened again.
        PayResultActivity again = open("100002", 3, 2);
        ShopServerTestSupport.waitUntil(() -> screen(again).contains("恭喜获得优惠券"));
        View coupons = Robolectric.buildActivity(CouponListActivity.class, couponList).setup().get().getWindow().getDecorView();
        ShopServerTestSupport.waitUntil(() -> texts(coupons).containsAll(List.of("满30元减5元", "满60元减10元", "无门槛")));
        assertEquals(3, java.util.Collections.frequency(texts(coupons), "返券"));
    }

    @Test
    public void resultPageAsksServerForStatusUntilItGivesUp() throws Exception {
        PayResultActivity activity = open("100001", 1, 2);
        // Status 1 makes the page poll. The loop runs at most ten rounds of 200 ms real and one
        // second of looper time, and stops early once '确认中...' shows.
        for (int i = 0; i < 10 && !screen(activity).contains("确认中..."); i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(screen(activity).contains("确认中..."));
        assertTrue(screen(activity).contains("订单正在确认中，请稍后查看订单"));
    }

    @Test
    public void weChatNotInstalledIsRefused() {
        open("100001", 3, 1);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingAgainUsesTheChannelChosenInThePopup() throws Exception {
        PayResultActivity activity = open("100002", 3, 2);
        ShopServerTestSupport.waitUntil(() -> screen(activity).contains("重新支付"));
        // The server recommends WeChat, so sure at once pays with it: not installed here.
        View popup = openChannels(activity);
        popup.findViewById(R.id.tv_click_sure).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        PayTask.setPaid(true);
        CheckoutHandlers.markPaid("100002");
        popup = openChannels(activity);
        // Child 1 of the channel container is expected to be the PayTask channel; its label is
        // checked first so a wrong row fails plainly.
        View alipay = ((ViewGroup) popup.findViewById(R.id.pay_channel_container)).getChildAt(1);
        assertTrue(texts(alipay).contains("支付宝"));
        alipay.findViewById(R.id.cl_pay_channel_container).performClick();
        popup.findViewById(R.id.tv_click_sure).performClick();
        ShopServerTestSupport.waitUntil(() -> screen(activity).contains("支付成功"));
    }

    /** Taps the page's "重新支付" and waits for the channels the server offers. */
    private static View openChannels(PayResultActivity activity) throws Exception {
        // Every shown TextView reading '重新支付' is clicked.
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && "重新支付".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        // channelPopup is private, so reflection reads it to reach the popup's content view.
        java.lang.reflect.Field field = PayResultActivity.class.getDeclaredField("channelPopup");
        field.setAccessible(true);
        View content = ((android.widget.PopupWindow) field.get(activity)).getContentView();
        // Waits until the channels from the server appear in the popup.
        ShopServerTestSupport.waitUntil(() -> texts(content).contains("支付宝"));
        return content;
    }

    /**
     * Same shown-view walk as the recipe tests' views, but it builds a fresh list at each level
     * and merges them upward.
     */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        if (view.isShown()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
