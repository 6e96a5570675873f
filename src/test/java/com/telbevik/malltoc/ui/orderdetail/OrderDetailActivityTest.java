/*
 * Tests the order detail page under Robolectric against a ShopServer that is started once per
 * class, and each test resets server data and logs in again. Pages are opened as the app opens
 * them: through a Router route or by clicking a card on the order list. In each case started
 * captures the intent that was launched, and openDetail builds the activity and waits until its
 * content has loaded. Every controller goes into opened, and closePages destroys them after each
 * test, so no page from one test can answer events in the next.
 */
package com.telbevik.malltoc.ui.orderdetail;

import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.card;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.click;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.latestPopup;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.list;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.open;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.payWithAlipay;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.rows;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.scrollToEnd;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.started;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.LogisticsParam;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.order.OrderListsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CartHandlers;
import stubserver.OrderHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * One server for all tests in the class, started in startServer before any of them.
     */
    private static ShopServer server;
    /**
     * Controllers of the pages the current test opened. A test that closes a page early removes it
     * from this list first, so closePages never destroys it a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        // Server data, the order and cart sessions and the local user session are all reset before
        // logging in. Each test then starts like a new app process with the same user, and the
        // fresh login is the session later requests carry.
        ShopServerTestSupport.freshState();
        OrderHandlers.newSession();
        CartHandlers.newSession();
        ServiceLocator.get(UserSession.class).clearSession();
        ShopServerTestSupport.logIn(server, "13800000001");
    }

    @After
    public void closePages() {
        for (ActivityController<?> controller : opened) {
            // Runs the remaining lifecycle in order, so each page's onDestroy runs before the next
            // test.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The detail page as the pay result page and the order list open it, once the order arrived. */
    private OrderDetailActivity detail(String orderId) throws Exception {
        // The order id travels as a LogisticsParam under the "orderdetail" key. started returns
        // the intent that navigate launched, and that intent is then built into a real activity.
        return detail(started(() -> Router.build(RuntimeEnvironment.getApplication(), "mall2c:///orderdetail")
                .withParam("orderdetail", new LogisticsParam(orderId)).navigate()));
    }

    private OrderDetailActivity detail(Intent intent) throws Exception {
        // Registering the controller lets closePages tear it down at the end of the test.
        ActivityController<OrderDetailActivity> controller = openDetail(intent);
        opened.add(controller);
        return controller.get();
    }

    /** The detail page the intent opens, once its order arrived (or the server refused an unknown one). */
    public static ActivityController<OrderDetailActivity> openDetail(Intent intent) throws Exception {
        // setup drives the activity through create, start and resume, so its requests are already
        // sent when the wait begins.
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        OrderDetailActivity activity = controller.get();
        // Four children in the content container means the order has arrived. The toast branch
        // lets a page for an unknown order return as well, with its container left empty.
        ShopServerTestSupport.waitUntil(() -> ((android.view.ViewGroup) activity.findViewById(R.id.ll_orderDetail_content)).getChildCount() == 4
                || ShadowToast.showedToast("订单不存在"));
        return controller;
    }

    private static List<String> screen(Activity activity) {
        // Reads every text under the content container, the part of the page the assertions check.
        return texts(activity.findViewById(R.id.ll_orderDetail_content));
    }

    @Test
    public void theDetailShowsTheOrderAndItsActions() throws Exception {
        OrderListsActivity orders = open("unpaid");
        // Cards are found by their order time, which is the text that tells orders apart on the
        // list.
        View row = card(list(orders, "unpaid"), "2026-12-16 10:15:00");
        // Clicking the card yields the same intent the app would start, so the page opens exactly
        // as the list opens it.
        Intent intent = started(row::performClick);
        List<String> unpaid = screen(detail(intent));
        assertTrue(unpaid.toString(), unpaid.containsAll(List.of("待支付", "取消订单", "去支付", "红富士苹果", "x 2",
                "鲜牛奶", "¥1.30", "¥36.80", "100001", "2026-12-16 10:15:00", "请放门口")));
        // The stand-in server gives an unpaid order 15 minutes: minutes and seconds, apart.
        assertTrue(unpaid.toString(), unpaid.stream().anyMatch(text -> text.matches("\\d+分\\d+秒订单将自动取消")));
        // Delivering and completed orders are opened by id instead, and they show different status
        // texts and action buttons from the unpaid order.
        List<String> delivering = screen(detail("100101"));
        assertTrue(delivering.toString(), delivering.containsAll(List.of("配送中", "联系骑手", "再来一单", "王师傅139****5678", "土鸡蛋")));
        assertFalse(delivering.contains("去支付"));
        List<String> done = screen(detail("100201"));
        assertTrue(done.toString(), done.containsAll(List.of("已完成", "申请售后", "商品签收后24小时内可申请售后")));
    }

    @Test
    public void reviewingIsOfferedOnTheOrderListButNotOnTheDetail() throws Exception {
        RecyclerView all = list(open("all"), "all");
        // Scrolling to the end loads further pages until at least 29 rows exist, so the older
        // orders checked below are on the list.
        scrollToEnd(all);
        ShopServerTestSupport.waitUntil(() -> rows(all).size() >= 29);
        // Each pair is an order time and the review button its list card shows.
        String[][] orders = {{"2026-12-14 20:15:00", "去评价"}, {"2026-12-09 12:15:00", "查看评价"}};
        for (String[] order : orders) {
            View row = card(all, order[0]);
            assertTrue(texts(row).toString(), texts(row).contains(order[1]));
            List<String> detail = screen(detail(started(row::performClick)));
            // On the detail page the same orders show only "再来一单", and neither review button
            // appears.
            assertTrue(detail.toString(), detail.contains("再来一单") && !detail.contains("去评价") && !detail.contains("查看评价"));
        }
    }

    @Test
    public void theOrderPagesAdvertOpensItsPage() throws Exception {
        View icon = detail("100101").findViewById(R.id.ivInvite);
        // The advert icon becomes visible only after its data arrives, so the click waits for
        // that.
        ShopServerTestSupport.waitUntil(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals("mall2c:///invite", started(icon::performClick).getDataString());
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetail() throws Exception {
        // Each unpaid order in turn is cancelled through the button and then its confirm dialog.
        for (String orderId : new String[]{"100003", "100004"}) {
            OrderDetailActivity activity = detail(orderId);
            click(activity.findViewById(R.id.ll_orderDetail_content), "取消订单");
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定取消"));
            // The status changes only after the server answers, so the test waits for "已取消" before
            // checking the toast.
            ShopServerTestSupport.waitUntil(() -> screen(activity).contains("已取消"));
            assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
            assertFalse(screen(activity).contains("去支付"));
            assertTrue(screen(activity).contains("再来一单"));
            // Every open detail page hears a cancel (AppEventBus): one page at a time, as in the app.
            closePages();
        }
    }

    @Test
    public void buyingAgainFromTheDetailFillsTheCartAndOpensIt() throws Exception {
        OrderDetailActivity activity = detail("100402");
        Intent cart = started(() -> click(activity.findViewById(R.id.ll_orderDetail_content), "再来一单"));
        ShopServerTestSupport.waitUntil(() -> CartHandlers.inCart(server, "13800000001", "1003") == 2 && activity.isFinishing());
        // If started caught no intent at the moment of the click, the cart intent is read from the
        // application's queue once the wait is over.
        cart = cart != null ? cart : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mall2c:///CART", String.valueOf(cart.getData()));
        // The first page is destroyed before the second opens, so only one detail page is alive at
        // a time.
        opened.remove(0).pause().stop().destroy();
        OrderDetailActivity other = detail("100101");
        click(other.findViewById(R.id.ll_orderDetail_content), "再来一单");
        // Item 1003 goes from 2 to 3 and item 1001 arrives with 1, which shows the second order
        // adds to the cart rather than replacing it.
        ShopServerTestSupport.waitUntil(() -> CartHandlers.inCart(server, "13800000001", "1003") == 3 && CartHandlers.inCart(server, "13800000001", "1001") == 1);
    }

    @Test
    public void anUnpaidOrderIsPaidFromItsDetail() throws Exception {
        for (String orderId : new String[]{"100001", "100005"}) {
            // Server data is reset for each order, so the payment made in one pass does not carry
            // into the next.
            ShopServerTestSupport.freshState();
            OrderDetailActivity activity = detail(orderId);
            click(activity.findViewById(R.id.ll_orderDetail_content), "去支付");
            // The pay popup is shown after a request, so the test waits until its content lists
            // "支付宝".
            ShopServerTestSupport.waitUntil(() -> latestPopup() != null && texts(latestPopup().getContentView()).contains("支付宝"));
            payWithAlipay(latestPopup());
            List<Intent> results = new ArrayList<>();
            // Started intents are drained one by one, and only those whose path is /payResult are
            // kept. Any other activity started along the way is skipped.
            ShopServerTestSupport.waitUntil(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && "/payResult".equals(next.getData().getPath())) {
                    results.add(next);
                }
                return !results.isEmpty();
            });
            // The result page's extra carries the order id together with the status and channel
            // values the test expects.
            PayResultExtra extra = results.get(0).getParcelableExtra("PayResultExtra");
            assertEquals(orderId, extra.getOrderId());
            assertEquals(2, extra.getPayStatus());
            assertEquals(2, extra.getPayChannel());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void closingASecondDetailLeavesTheFirstHearingItsButtons() throws Exception {
        OrderDetailActivity first = detail("100001");
        detail("100101");
        // Index 1 is the second page opened, so the first stays alive and is the one clicked next.
        opened.remove(1).pause().stop().destroy();
        click(first.findViewById(R.id.ll_orderDetail_content), "去支付");
        // The pay event reaches the first page at once, which shows its own pay popup.
        assertTrue(latestPopup() != null && latestPopup().isShowing() && latestPopup().getContentView().getContext() == first);
    }

    @Test
    public void theLogisticsPageShowsTheDeliverySteps() throws Exception {
        // Each entry holds an order id, the number of delivery steps it should show and the text
        // of its newest step.
        String[][] orders = {{"100101", "5", "骑手正在配送"}, {"100102", "4", "骑手已取货"}};
        for (String[] order : orders) {
            OrderDetailActivity activity = detail(order[0]);
            // Clicking the logistics row of the content starts the logistics page, and that intent
            // is built into its own controller.
            Intent intent = started(() -> activity.findViewById(R.id.ll_orderDetail_content).findViewById(R.id.ll_orderDetail_wl_layout).performClick());
            ActivityController<LogisticsInformationActivity> controller = Robolectric.buildActivity(LogisticsInformationActivity.class, intent).setup();
            opened.add(controller);
            LogisticsInformationActivity logistics = controller.get();
            int[] rows = {R.id.ll_wl_one_layout, R.id.ll_wl_two_layout, R.id.ll_wl_three_layout, R.id.ll_wl_four_layout, R.id.ll_wl_five_layout, R.id.ll_wl_six_layout};
            // The steps arrive asynchronously, so the test waits until the first row is shown
            // before counting.
            ShopServerTestSupport.waitUntil(() -> logistics.findViewById(rows[0]).getVisibility() == View.VISIBLE);
            int shown = 0;
            // Counts the visible step rows out of the six available. For 100101 the expected count
            // is 5.
            for (int row : rows) {
                shown += logistics.findViewById(row).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(Integer.parseInt(order[1]), shown);
            assertTrue(texts(logistics.findViewById(rows[0])).contains(order[2]));
            // The newest step sits in the first row and the oldest in the last visible one. With 5
            // shown, that is index 4, which holds "订单已提交".
            assertTrue(texts(logistics.findViewById(rows[shown - 1])).contains("订单已提交"));
        }
    }

    @Test
    public void anOrderNotYetOnItsWayHasNoDeliverySteps() throws Exception {
        OrderDetailActivity activity = detail("100001");
        Intent intent = started(() -> activity.findViewById(R.id.ll_orderDetail_content).findViewById(R.id.ll_orderDetail_wl_layout).performClick());
        ActivityController<LogisticsInformationActivity> controller = Robolectric.buildActivity(LogisticsInformationActivity.class, intent).setup();
        opened.add(controller);
        android.view.ViewGroup states = controller.get().findViewById(R.id.exceptionVG);
        // Waits until the first child of the state container is hidden, meaning the page has left
        // that state and its answer has been applied.
        ShopServerTestSupport.waitUntil(() -> states.getChildAt(0).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_wl_one_layout).getVisibility());
    }

    @Test
    public void callingARiderNotYetKnownIsRefusedWithItsToast() throws Exception {
        OrderDetailActivity activity = detail("100103");
        click(activity.findViewById(R.id.ll_orderDetail_content), "联系骑手");
        // The toast shows when the order has no rider contact yet, and the second check confirms
        // that no dialer or other activity was started.
        assertEquals("无法获取联系方式！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUnknownOrderShowsTheServersMessage() throws Exception {
        OrderDetailActivity activity = detail("999999");
        assertTrue(ShadowToast.showedToast("订单不存在"));
        // For an unknown order, only the server's message is shown and the content container stays
        // empty.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.ll_orderDetail_content)).getChildCount());
    }
}
