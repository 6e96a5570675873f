package com.telbevik.malltoc.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbevik.malltoc.OrderListFragment;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.CartHandlers;
import stubserver.OrderHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListsActivityTest {
    /**
     * Set once in startServer; newProcess and inCart use it to sign in and to read the cart on the
     * server.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        OrderHandlers.newSession();
        CartHandlers.newSession();
        ServiceLocator.get(UserSession.class).clearSession();
        // Every test runs as this user; inCart reads the same user's cart.
        ShopServerTestSupport.logIn(server, "13800000001");
    }

    /** The page the mine page's order entries open: route mall2c:///orderLists with a tab id. */
    public static OrderListsActivity open(String tabId) throws Exception {
        // Router.build carries the tabId as a route parameter; started returns the intent it made.
        Intent intent = started(() -> Router.build(RuntimeEnvironment.getApplication(), "mall2c:///orderLists").param("tabId", tabId).start());
        OrderListsActivity activity = Robolectric.buildActivity(OrderListsActivity.class, intent).setup().get();
        // Five pages means the pager has every status tab, so tests can look up any of them.
        ShopServerTestSupport.waitUntil(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount() == 5);
        return activity;
    }

    /** The activity the action starts. */
    public static Intent started(Runnable action) {
        // Pops intents already queued, so the one returned below is the one the action started, or
        // null if it started none on the application.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list of one status page, once its orders arrived. */
    public static RecyclerView list(OrderListsActivity activity, String status) throws Exception {
        // A one-element array, because the lambda may only read effectively final locals but has
        // to hand the found list back.
        RecyclerView[] found = new RecyclerView[1];
        ShopServerTestSupport.waitUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only a fragment with a view and the matching STATUS argument counts; fragments
                // whose views are not created are skipped.
                if (fragment instanceof OrderListFragment && fragment.getView() != null
                        && status.equals(fragment.getArguments().getString("STATUS"))) {
                    found[0] = fragment.getView().findViewById(R.id.recyclerView);
                }
            }
            // True only once the list shows at least one item, so a status with no orders never
            // satisfies this condition.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() > 0;
        });
        return found[0];
    }

    /** The texts of each order card the list shows (laid out tall enough for all). */
    public static List<List<String>> rows(RecyclerView list) {
        // An exact 200000-pixel height lets the RecyclerView lay out every card at once; at a
        // screen height only the cards that fit would be children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = texts(list.getChildAt(i));
            // Rows showing two or fewer visible texts are skipped, so only rows with a full order
            // card count.
            if (texts.size() > 2) {
                rows.add(texts);
            }
        }
        return rows;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Visibility is checked on each TextView itself, not on its parent groups.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the text view showing text inside the view. */
    public static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // performClick returns true only when a click listener ran; a matching text without
            // one returns false and the search goes on.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The card of the order placed at that time. */
    public static View card(RecyclerView list, String time) {
        // Called for its tall layout, so that every card is a child before the search below.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(time)) {
                return list.getChildAt(i);
            }
        }
        // Lists the cards that are shown, so a failure says which orders were there.
        throw new AssertionError("no order of " + time + " in " + rows(list));
    }

    /** Drags the list to its end as a user does, and lets it come to rest. */
    public static void scrollToEnd(RecyclerView list) throws Exception {
        // Lays out at screen height first, since after rows' tall layout there would be nothing
        // left to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // setScrollState is not public; going from dragging to idle lets scroll-state listeners
        // see a drag that comes to rest.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollBy(0, 1000000);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks Alipay in the pay channel popup and confirms. */
    public static void payWithAlipay(PopupWindow popup) {
        ViewGroup channels = popup.getContentView().findViewById(R.id.pay_channel_container);
        for (int i = 0; i < channels.getChildCount(); i++) {
            // Every channel row whose texts include this label gets its container clicked before
            // the confirm button.
            if (texts(channels.getChildAt(i)).contains("支付宝")) {
                channels.getChildAt(i).findViewById(R.id.cl_pay_channel_container).performClick();
            }
        }
        popup.getContentView().findViewById(R.id.tv_click_sure).performClick();
    }

    /** How many of the goods the signed-in user's cart (13800000001's) holds. */
    public static int inCart(String id) {
        return CartHandlers.inCart(server, "13800000001", id);
    }

    @Test
    public void theMinePagesOrderEntriesOpenTheirTab() throws Exception {
        // Built without a route, as the app's main screen, so the mine page is reached through the
        // tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ShopServerTestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 4);
        // Index 3 is the fourth tab, where the order entries are.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        int[] entries = {R.id.unpaid_orders, R.id.unreceived_orders};
        for (int i = 0; i < entries.length; i++) {
            View entry = main.findViewById(entries[i]);
            Intent intent = started(entry::performClick);
            // If the application's queue held no start, the intent is taken from the activity's
            // own record of started activities.
            intent = intent != null ? intent : shadowOf(main).getNextStartedActivity();
            OrderListsActivity activity = Robolectric.buildActivity(OrderListsActivity.class, intent).setup().get();
            ViewPager pager = activity.findViewById(R.id.viewpager);
            ShopServerTestSupport.waitUntil(() -> pager.getAdapter().getCount() == 5);
            // The first entry opens pager page 1 and the second page 2, matching i + 1.
            assertEquals(i + 1, pager.getCurrentItem());
        }
    }

    @Test
    public void eachStatusTabListsItsOrders() throws Exception {
        OrderListsActivity activity = open("unpaid");
        // The "unpaid" tab id selects pager page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        List<List<String>> unpaid = rows(list(activity, "unpaid"));
        assertTrue(unpaid.size() >= 4);
        for (List<String> row : unpaid) {
            assertTrue(row.toString(), row.contains("待支付") && row.contains("去支付") && row.contains("取消订单"));
        }
        assertTrue(unpaid.stream().anyMatch(row -> row.containsAll(List.of("2026-12-16 10:15:00", "共3件商品", "¥36.80"))));
        List<List<String>> done = rows(list(activity, "unevaluate"));
        // Every completed order fits in this one status list, so all 17 cards are counted.
        assertEquals(17, done.size());
        for (List<String> row : done) {
            assertTrue(row.toString(), row.contains("已完成") && row.contains("去评价") && row.contains("再来一单"));
        }
        List<List<String>> cancelled = rows(list(activity, "cancelled"));
        assertEquals(2, cancelled.size());
        // get(1) is the second cancelled card in list order.
        assertTrue(cancelled.get(1).containsAll(List.of("已取消", "2026-12-07 11:15:00", "¥32.00", "共2件商品")));
    }

    @Test
    public void allOrdersLoadMoreAtTheEnd() throws Exception {
        OrderListsActivity activity = open("all");
        RecyclerView all = list(activity, "all");
        // The first load shows 20 cards; the order checked below arrives only with the next page.
        assertEquals(20, rows(all).size());
        scrollToEnd(all);
        ShopServerTestSupport.waitUntil(() -> rows(all).size() >= 29);
        assertTrue(rows(all).toString().contains("2026-12-07 11:15:00"));
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItToCancelled() throws Exception {
        OrderListsActivity activity = open("unpaid");
        for (String time : new String[]{"2026-12-16 08:15:00", "2026-12-16 07:15:00"}) {
            RecyclerView unpaid = list(activity, "unpaid");
            // Clears earlier toasts, so showedToast below can only match this cancellation's
            // toast.
            ShadowToast.reset();
            click(card(unpaid, time), "取消订单");
            // The card's button opens a confirm dialog, whose button with the same text sends the
            // cancellation.
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消订单"));
            ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("订单已取消")
                    && !rows(unpaid).toString().contains(time) && rows(unpaid).size() > 0);
        }
        OrderListsActivity again = open("cancelled");
        // Four is the two orders seeded as cancelled plus the two cancelled above.
        assertEquals(4, rows(list(again, "cancelled")).size());
        assertTrue(rows(list(again, "cancelled")).toString().contains("2026-12-16 07:15:00"));
    }

    @Test
    public void buyingAgainPutsTheGoodsBackInTheCart() throws Exception {
        OrderListsActivity activity = open("cancelled");
        RecyclerView cancelled = list(activity, "cancelled");
        // An array, so the wait below can store the cart intent if it starts only after the server
        // replies.
        Intent[] cart = {started(() -> click(card(cancelled, "2026-12-07 11:15:00"), "再来一单"))};
        // The cart opens once the app has the server's reply.
        ShopServerTestSupport.waitUntil(() -> inCart("1003") == 2
                && (cart[0] != null || (cart[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("mall2c:///CART", String.valueOf(cart[0].getData()));
        // The sold-out rice of the other order stays out of the cart, and the user is told.
        click(card(cancelled, "2026-12-08 11:15:00"), "再来一单");
        ShopServerTestSupport.waitUntil(() -> inCart("1001") == 1 && ShadowToast.showedToast("商品已售罄"));
        // Goods 1007 stays out of the cart while goods 1001 of the same order goes in once.
        assertEquals(0, inCart("1007"));
    }

    @Test
    public void payingAnUnpaidOrderOpensItsPayResult() throws Exception {
        String[][] orders = {{"100001", "2026-12-16 10:15:00"}, {"100005", "2026-12-16 06:15:00"}};
        for (String[] order : orders) {
            // The earlier page still listens for pay results: each payment starts from a new page and bus.
            ShopServerTestSupport.freshState();
            OrderListsActivity activity = open("unpaid");
            RecyclerView unpaid = list(activity, "unpaid");
            click(card(unpaid, order[1]), "去支付");
            ShopServerTestSupport.waitUntil(() -> latestPopup() != null
                    && texts(latestPopup().getContentView()).contains("支付宝"));
            PopupWindow popup = latestPopup();
            // Collects only /payResult intents; any other started activity is ignored.
            List<Intent> opened = new ArrayList<>();
            payWithAlipay(popup);
            ShopServerTestSupport.waitUntil(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getData() != null && "/payResult".equals(next.getData().getPath())) {
                    opened.add(next);
                }
                return !opened.isEmpty();
            });
            PayResultExtra extra = opened.get(0).getParcelableExtra("PayResultExtra");
            assertEquals(order[0], extra.getOrderId());
            assertEquals(2, extra.getPayStatus());
            assertEquals(2, extra.getPayChannel());
            // Confirming the payment also closes the channel popup.
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void payingAfterASecondPayTapOpensOnePayResult() throws Exception {
        RecyclerView unpaid = list(open("unpaid"), "unpaid");
        click(card(unpaid, "2026-12-16 10:15:00"), "去支付");
        ShopServerTestSupport.waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().dismiss();
        // The second tap on the same order opens a new popup after the first was dismissed.
        click(card(unpaid, "2026-12-16 10:15:00"), "去支付");
        // The new popup lists its channels once they arrive.
        ShopServerTestSupport.waitUntil(() -> latestPopup().isShowing() && texts(latestPopup().getContentView()).contains("支付宝"));
        List<Intent> opened = new ArrayList<>();
        payWithAlipay(latestPopup());
        ShopServerTestSupport.waitUntil(() -> {
            // Drains every queued intent on each poll, so a second pay result would be counted
            // too.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getData() != null && "/payResult".equals(next.getData().getPath())) {
                    opened.add(next);
                }
            }
            return !opened.isEmpty();
        });
        // Only one pay result opens, even though pay was tapped twice.
        assertEquals(1, opened.size());
    }
}
