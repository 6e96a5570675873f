/*
 * Robolectric tests for the usable-coupon list and the used/expired coupon screens, run against a
 * stub shop server that is started once per class. Before each test the server state, the coupon
 * session and the local user session are reset, and then one user logs in. Screens are opened from
 * the intents the app itself sends: `route` drains stale intents, routes a URL and returns the new
 * intent, and `start` checks that intent's target before building the activity. `rows` waits for a
 * list's first page, lays the list out and returns its child rows, and `row` picks one row by its
 * texts. `scrollToEnd` and `waitFrames` drive the paged list through its load-more footer states.
 */
package com.telbevik.malltoc.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;
import com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivity;
import com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivityTest;
import com.telbevik.malltoc.ui.goodsdetail.GoodsDetailActivityTest;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import stubserver.CouponHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newUser() throws Exception {
        // Everything is reset before the login, so the only user state a test starts with is that
        // login.
        ShopServerTestSupport.freshState();
        CouponHandlers.newSession();
        ServiceLocator.get(UserSession.class).clearSession();
        ShopServerTestSupport.logIn(server, "13800138000");
    }

    /** The activity a route starts (the mine page's coupon entry sends mall2c:///couponList). */
    static Intent route(String url) {
        // Empties Robolectric's queue of started intents, so the intent returned below is the one
        // this route produced. The loop body is empty on purpose.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Router.open(RuntimeEnvironment.getApplication(), url);
        // Runs whatever the router posted to the main looper, so that the start it requested is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the route started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent's target class is compared first, so a route that resolves to another screen
        // fails here instead of building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // `setup()` takes the activity through create, start and resume, so its first data request
        // is already sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of a coupon list, laid out, once its first page has landed. */
    static List<View> rows(View page) throws Exception {
        // Keeps waiting until the adapter has at least one item, so an empty list never satisfies
        // it. `find` returns the first `RecyclerView` under the page.
        ShopServerTestSupport.waitUntil(() -> find(page).getAdapter() != null && find(page).getAdapter().getItemCount() > 0);
        RecyclerView list = find(page);
        // An exact 1080 by 6000 layout makes the list bind every row that fits in that height, for
        // example all 20 rows of the expired page. Only those laid-out children are returned, not
        // rows beyond the height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Searches depth-first, checking the view itself before its children, and returns the first
     * `RecyclerView` it meets, or null when there is none.
     */
    static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View row, int id) {
        // Expects the id to exist in the row and to be a `TextView`. Otherwise this throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of that validity (and rule, when given). */
    static View row(List<View> rows, String validPeriod, String... rule) {
        // With no rule given, the row must match the validity period and must not show the "无门槛"
        // rule. With a rule given, only `rule[0]` is compared. So two rows sharing one period are
        // told apart: `row(rows, p)` gives the threshold coupon and `row(rows, p, "无门槛")` gives
        // the other.
        for (View row : rows) {
            if (text(row, R.id.tv_valid_period).equals(validPeriod)
                    && (rule.length == 0 ? !text(row, R.id.tv_rule).equals("无门槛") : text(row, R.id.tv_rule).equals(rule[0]))) {
                return row;
            }
        }
        // Throwing `AssertionError` makes a missing row fail the test at the lookup itself.
        throw new AssertionError("no row " + validPeriod);
    }

    @Test
    public void couponListShowsTheUsableCoupons() throws Exception {
        // Starts from the home screen, as a user would, and waits until all four tabs are visible
        // before selecting the fourth one, where the coupon entry lives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout mainTabs = main.findViewById(R.id.tabLayout);
        ShopServerTestSupport.waitUntil(() -> mainTabs.getVisibility() == View.VISIBLE && mainTabs.getTabCount() == 4);
        mainTabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.coupon_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent here is the one the coupon entry tap started from the home screen.
        CouponListActivity activity = start(CouponListActivity.class, shadowOf(main).getNextStartedActivity());
        List<View> rows = rows(activity.findViewById(R.id.container));
        // Exactly three usable coupons fit in the 6000-pixel layout, so the count also checks that
        // no rows from other lists appear.
        assertEquals(3, rows.size());
        View first = row(rows, "2026.12.01-2026.12.31");
        assertEquals("10", text(first, R.id.tv_amount));
        assertEquals("满49元减10元", text(first, R.id.tv_rule));
        assertEquals("满29元减5元", text(row(rows, "2027.01.01-2027.01.31"), R.id.tv_rule));
        // Usable rows show the use button and hide the status image. The used rows at the end of
        // the next test check the opposite.
        for (View row : rows) {
            assertTrue(row.findViewById(R.id.tv_use).isShown());
            assertFalse(row.findViewById(R.id.iv_status).isShown());
        }
    }

    @Test
    public void invalidListShowsUsedAndExpiredCoupons() throws Exception {
        CouponListActivity activity = start(CouponListActivity.class, route("mall2c:///couponList"));
        // The result is discarded. The wait only ensures the list has loaded before the menu item
        // is tapped.
        rows(activity.findViewById(R.id.container));
        activity.findViewById(R.id.tv_menu_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu item tap starts the invalid-coupon screen.
        InvalidCouponListActivity invalid = start(InvalidCouponListActivity.class, shadowOf(activity).getNextStartedActivity());
        TabLayout tabs = invalid.findViewById(R.id.tablayout);
        assertEquals("已使用", tabs.getTabAt(0).getText().toString());
        assertEquals("已过期", tabs.getTabAt(1).getText().toString());
        ViewPager pager = invalid.findViewById(R.id.viewpager);
        // Each tab's list is reached through the view of that tab's fragment, as given by the
        // pager's adapter.
        List<View> used = rows(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        List<View> expired = rows(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView());
        assertEquals(2, used.size());
        row(used, "2026.11.01-2026.12.31");
        row(used, "2026.10.01-2026.10.31");
        // The expired tab shows a first page of 20 rows. The load-more test below extends it.
        assertEquals(20, expired.size());
        row(expired, "2026.09.01-2026.09.30");
        row(expired, "2026.10.01-2026.11.30");
        for (View row : used) {
            assertFalse(row.findViewById(R.id.tv_use).isShown());
            assertTrue(row.findViewById(R.id.iv_status).isShown());
        }
    }

    /** Drags the list to its end and lets it come to rest. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        // A 1500-pixel height is shorter than the 20 rows, so the list has content to scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        // `setScrollState` is not public, so reflection calls it. Putting the list into dragging
        // before the scroll and idle after it gives scroll-state listeners the same sequence a
        // finger drag would.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        // 100000 pixels is more than any page here, and `scrollBy` stops at the end of the
        // content.
        list.scrollBy(0, 100000);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        // Lets the main looper run what the scroll and the state change posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, letting display frames pass too (data bindings rebind on the next frame). */
    static void waitFrames(BooleanSupplier condition) throws Exception {
        ShopServerTestSupport.waitUntil(() -> {
            // Each poll moves the main looper clock 20 ms ahead, so frame callbacks run between
            // checks of the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theEndOfAListLoadsItsNextPageThenSaysThereIsNoMore() throws Exception {
        InvalidCouponListActivity invalid = start(InvalidCouponListActivity.class, route("mall2c:///invalidCoupon"));
        ViewPager pager = invalid.findViewById(R.id.viewpager);
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The expired tab's first page has 20 rows before any scrolling.
        assertEquals(20, rows(page).size());
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) find(page);
        // The first scroll to the end loads the next page. The test waits for 22 adapter items
        // with footer state 0, then a second scroll moves the footer to state 3. After a third
        // scroll the adapter holds 23 items, and the item at position 22 shows the end text.
        scrollToEnd(list);
        waitFrames(() -> list.getAdapter().getItemCount() == 22 && list.getFooterViewState() == 0);
        scrollToEnd(list);
        waitFrames(() -> list.getFooterViewState() == 3);
        scrollToEnd(list);
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("没有更多", DiscountGoodsDetailActivityTest.shown(list.findViewHolderForAdapterPosition(22).itemView));
    }

    @Test
    public void goUseOpensTheGoodsTheCouponAppliesTo() throws Exception {
        CouponListActivity activity = start(CouponListActivity.class, route("mall2c:///couponList"));
        List<View> rows = rows(activity.findViewById(R.id.container));
        // Each pair is a coupon's validity period and the `coupon_model_id` extra its use button
        // must send.
        String[][] cases = {{"2026.12.01-2026.12.31", "10"}, {"2027.01.01-2027.01.31", "5"}};
        for (String[] c : cases) {
            row(rows, c[0]).findViewById(R.id.tv_use).performClick();
            // `peek` waits without consuming the intent, and `get` then takes it from the queue,
            // so the next case starts with an empty queue.
            ShopServerTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DiscountGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(c[1], intent.getStringExtra("coupon_model_id"));
        }
    }

    @Test
    public void aCouponTakenOnAGoodsPageShowsForThatUserOnly() throws Exception {
        // Replaces the `@Before` login with a different user, who takes one coupon on the apple
        // goods page.
        ServiceLocator.get(UserSession.class).clearSession();
        ShopServerTestSupport.logIn(server, "13800006501");
        Activity apples = GoodsDetailActivityTest.open("1001");
        GoodsDetailActivityTest.loaded(apples);
        Dialog coupons = GoodsDetailActivityTest.coupons(apples);
        // Takes the first coupon in the goods page's coupon dialog. The success toast confirms the
        // server accepted it.
        GoodsDetailActivityTest.actions(coupons).get(0).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("领取成功"));
        coupons.dismiss();
        CouponListActivity mine = start(CouponListActivity.class, route("mall2c:///couponList"));
        List<View> rows = rows(mine.findViewById(R.id.container));
        // The list shows only the coupon just taken.
        assertEquals(1, rows.size());
        assertEquals("满49元减10元", text(rows.get(0), R.id.tv_rule));

        // A second user, logged in after the first one's session is cleared, sees the list's empty
        // text.
        ServiceLocator.get(UserSession.class).clearSession();
        ShopServerTestSupport.logIn(server, "13800006502");
        CouponListActivity other = start(CouponListActivity.class, route("mall2c:///couponList"));
        ShopServerTestSupport.waitUntil(() -> ShopServerTestSupport.texts(other.findViewById(R.id.container)).contains("暂无优惠券"));
    }

    @Test
    public void goUseOfACouponWithoutGoodsSaysSo() throws Exception {
        CouponListActivity activity = start(CouponListActivity.class, route("mall2c:///couponList"));
        List<View> rows = rows(activity.findViewById(R.id.container));
        // Picks the row with the "无门槛" rule, whose coupon has no goods.
        row(rows, "2026.12.01-2026.12.31", "无门槛").findViewById(R.id.tv_use).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("该券暂无可用商品"));
        // Only the toast appears. No activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
