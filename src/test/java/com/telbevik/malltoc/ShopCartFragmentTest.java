/*
 * Runs the cart tab of the main activity under Robolectric and checks its rows, prices, totals,
 * selection, edit mode, promotions, coupons and the routes its buttons start. The server is
 * started once and kept in a static field. Before each test its state, the signed-in session, the
 * cart session and the fragment's static select action are reset. After each test the two goods
 * that fillCart sold out are restocked, because later tests share that server. Every test calls
 * openCart, which fills the cart, starts the activity, picks tab 2 and waits for the total to
 * show; checks then find rows by title among the list's laid-out children, polled through
 * waitUntil.
 */
package com.telbevik.malltoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.CartHandlers;
import stubserver.ShopServer;

/**
 * The cart tab, opened from the app's start, on the stand-in server's one cart of the guest's
 * device (or of the signed-in user), filled through the app's own add-to-cart: apples ×2, milk
 * (3 in stock), eggs, and bananas and tomatoes that then sold out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ShopCartFragmentTest {
    /**
     * Shared by all tests so that a test can change stock between its steps; it is set once in
     * startServer.
     */
    private static ShopServer server;
    private MainActivity activity;
    /**
     * The cart fragment's root view, set by openCart; text, row and the other lookups read from
     * it.
     */
    private View cart;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newSession() throws Exception {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
        CartHandlers.newSession();
        // The select action is static on the fragment's companion, so without this a mode left by
        // an earlier test would carry over.
        ShopCartFragment.Companion.setSelectAction(SelectionState.SelectAction.NORMAL);
    }

    @After
    public void restock() {
        // fillCart sets these two goods to zero stock; restoring them keeps the next test's adds
        // from being refused.
        server.setStock("1005", 50);
        server.setStock("1006", 30);
    }

    /** Adds each goods once through the app's add-to-cart, waiting for each answer. */
    static void add(android.content.Context context, String... ids) throws Exception {
        for (String id : ids) {
            ShadowToast.reset();
            // Each add is answered with a toast whether it succeeds or not, so waiting for any
            // toast after a reset holds the next add back until this one has its answer.
            AddCartHelper.getInstance().addToCart(context, id, "");
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
    }

    /** Fills the cart, the last two goods selling out after they were added. */
    private void fillCart() throws Exception {
        // Adding 1001 twice gives two apples; 1006 and 1005 are added while in stock and only then
        // sold out, so they stay in the cart as invalid goods.
        add(RuntimeEnvironment.getApplication(), "1001", "1001", "1002", "1003", "1006", "1005");
        server.setStock("1005", 0);
        server.setStock("1006", 0);
    }

    /** Starts the app, opens the cart tab and waits for the cart to show. */
    private void openCart() throws Exception {
        fillCart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        // Tab index 2 is the cart; the fragment tagged /CART and its view are awaited, then the
        // total text, which stays empty until the cart has loaded.
        tabs.getTabAt(2).select();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("/CART") != null
                && activity.getSupportFragmentManager().findFragmentByTag("/CART").getView() != null);
        cart = activity.getSupportFragmentManager().findFragmentByTag("/CART").getView();
        waitUntil(() -> !text(R.id.cart_total_tv).isEmpty());
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds, advancing the main looper by 20 ms and sleeping 20 ms on
        // each pass so that replies from other threads can be posted and run; a last idle and
        // check follow, and a condition still false fails with timed out.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /** The row (of goods or invalid goods) showing this title, or null. */
    private View row(String title) {
        // Only the list's attached children are searched, so a row not laid out reads as null; the
        // tall screen in the class config keeps the whole cart laid out.
        RecyclerView list = cart.findViewById(R.id.cart_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView titleTv = row.findViewById(R.id.cart_item_title);
            // Invalid goods use another layout, whose title has its own id.
            if (titleTv == null) {
                titleTv = row.findViewById(R.id.noeffec_cart_item_title);
            }
            if (titleTv != null && title.equals(titleTv.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private String count(String title) {
        return ((TextView) row(title).findViewById(R.id.shopping_num_tv)).getText().toString();
    }

    private boolean checked(String title) {
        return row(title).findViewById(R.id.cart_item_select_tv).isSelected();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its 确定 label among the latest dialog's views.
        click(dialog.getWindow().getDecorView(), "确定");
    }

    private static boolean click(View view, String text) {
        // Clicks the first shown TextView with this text, depth first, and stops there; returns
        // false when none is found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            view.performClick();
            return true;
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

    /** The next page the app asked for, taken or only looked at. */
    private static Intent nextRoute(boolean take) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Taking consumes the intent, while peeking leaves it to be taken later, which lets a wait
        // poll without losing the route.
        return take ? app.getNextStartedActivity() : app.peekNextStartedActivity();
    }

    private String badge() {
        TextView badge = ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).getCustomView().findViewById(R.id.badge);
        // A hidden badge reads as the empty string.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void theCartListsWhatWasAddedWithItsPricesAndRefusesSoldOutGoods() throws Exception {
        openCart();
        assertEquals("2", count("红富士苹果 500g"));
        // Two apples at ¥12.80 each, marked down from ¥15.00.
        assertEquals("¥12.80", ((TextView) row("红富士苹果 500g").findViewById(R.id.cart_item_actual_price)).getText().toString());
        assertEquals("¥15.00", ((TextView) row("红富士苹果 500g").findViewById(R.id.cart_item_price)).getText().toString());
        assertEquals("¥9.90", ((TextView) row("鲜牛奶 1L").findViewById(R.id.cart_item_actual_price)).getText().toString());
        // The badge counts pieces, not rows: apples 2 + milk 1 + eggs 1 = 4, with the sold-out
        // bananas and tomatoes left out.
        waitUntil(() -> "4".equals(badge()));

        ShadowToast.reset();
        AddCartHelper.getInstance().addToCart(activity, "1009", "");
        waitUntil(() -> ShadowToast.showedToast("加入购物车成功"));
        AddCartHelper.getInstance().addToCart(activity, "1007", "");
        waitUntil(() -> ShadowToast.showedToast("商品已售罄"));
        // onResume is called directly to make the fragment reload the cart without leaving the
        // tab.
        activity.getSupportFragmentManager().findFragmentByTag("/CART").onResume();
        waitUntil(() -> row("土豆 500g") != null);
        assertEquals("1", count("土豆 500g"));
        assertEquals(null, row("东北大米 5kg"));
        // The accepted potatoes raise the badge from 4 to 5, and the refused goods get no row.
        waitUntil(() -> "5".equals(badge()));
    }

    @Test
    public void aCountChangesAndTheBadgeFollowsUpToTheStock() throws Exception {
        openCart();
        waitUntil(() -> "4".equals(badge()));
        // Apples 2 × 12.80 = 25.60, milk 9.90 and eggs 13.50 add up to 49.00.
        assertEquals("合计: ¥49.00", text(R.id.cart_total_tv));

        click(row("红富士苹果 500g").findViewById(R.id.viewPlus));
        waitUntil(() -> "3".equals(count("红富士苹果 500g")) && "5".equals(badge()));
        // A third apple adds 12.80 for 61.80, yet the total reads 51.80, because at this count the
        // ¥10.00 promotion seen in the promotion test applies.
        assertEquals("合计: ¥51.80", text(R.id.cart_total_tv));

        click(row("鲜牛奶 1L").findViewById(R.id.viewPlus));
        waitUntil(() -> "2".equals(count("鲜牛奶 1L")));
        click(row("鲜牛奶 1L").findViewById(R.id.viewPlus));
        waitUntil(() -> "3".equals(count("鲜牛奶 1L")));
        click(row("鲜牛奶 1L").findViewById(R.id.viewPlus));
        // Milk has 3 in stock, so a fourth is refused with a toast, the count stays at 3 and the
        // add button is disabled.
        waitUntil(() -> ShadowToast.showedToast("库存不足"));
        assertEquals("3", count("鲜牛奶 1L"));
        assertFalse(row("鲜牛奶 1L").findViewById(R.id.shopping_add_tv).isEnabled());
    }

    @Test
    public void lowerAtOneAsksAndRemovesTheGoods() throws Exception {
        openCart();
        // Lowering a count of 1 asks first; confirming removes the row, and the badge drops from 4
        // to 3.
        click(row("鲜牛奶 1L").findViewById(R.id.viewMinus));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        waitUntil(() -> row("鲜牛奶 1L") == null);
        waitUntil(() -> "3".equals(badge()));
    }

    @Test
    public void oneAndAllAreSelected() throws Exception {
        openCart();
        // Every valid row starts selected, so select-all starts on.
        assertTrue(cart.findViewById(R.id.cart_select_all_tv).isSelected());
        click(row("土鸡蛋 10枚").findViewById(R.id.cart_item_select_container));
        // Deselecting the eggs takes 13.50 off, giving 49.00 − 13.50 = 35.50, and select-all turns
        // off.
        waitUntil(() -> "合计: ¥35.50".equals(text(R.id.cart_total_tv)));
        assertFalse(checked("土鸡蛋 10枚"));
        assertFalse(cart.findViewById(R.id.cart_select_all_tv).isSelected());

        click(row("土鸡蛋 10枚").findViewById(R.id.cart_item_select_container));
        waitUntil(() -> "合计: ¥49.00".equals(text(R.id.cart_total_tv)));
        assertTrue(cart.findViewById(R.id.cart_select_all_tv).isSelected());

        click(cart.findViewById(R.id.cart_select_all_tv));
        waitUntil(() -> "合计: ¥0.00".equals(text(R.id.cart_total_tv)));
        assertFalse(checked("红富士苹果 500g") || checked("鲜牛奶 1L") || checked("土鸡蛋 10枚"));
        // With nothing selected the total is 0.00 and the settle button counts 0; selecting all
        // again counts all 4 pieces.
        assertEquals("去结算(0)", text(R.id.cart_settle_tv));

        click(cart.findViewById(R.id.cart_select_all_tv));
        waitUntil(() -> "去结算(4)".equals(text(R.id.cart_settle_tv)));
        assertTrue(checked("红富士苹果 500g") && checked("鲜牛奶 1L") && checked("土鸡蛋 10枚"));
    }

    @Test
    public void markedGoodsAreRemovedInEditModeAndNoneMarkedIsRefused() throws Exception {
        openCart();
        click(cart.findViewById(R.id.cart_edit_tv));
        // Edit mode relabels the edit button, and deleting with nothing marked only shows a toast.
        assertEquals("完成", text(R.id.cart_edit_tv));
        click(cart.findViewById(R.id.cart_delete_tv));
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());

        click(row("红富士苹果 500g").findViewById(R.id.cart_item_select_container));
        click(row("土鸡蛋 10枚").findViewById(R.id.cart_item_select_container));
        click(cart.findViewById(R.id.cart_delete_tv));
        waitUntil(() -> row("红富士苹果 500g") == null && row("土鸡蛋 10枚") == null);
        assertTrue(row("鲜牛奶 1L") != null);
        // Apples and eggs are removed and milk is left, so the badge reads 1.
        waitUntil(() -> "1".equals(badge()));
    }

    @Test
    public void theInvalidGoodsAreCleared() throws Exception {
        openCart();
        assertTrue(row("香蕉 500g") != null && row("西红柿 500g") != null);
        // The clear-invalid button shows only while invalid rows exist and is gone once they are
        // cleared, while valid rows stay.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_clear_invalid_tv).getVisibility());

        click(cart.findViewById(R.id.cart_clear_invalid_tv));
        waitUntil(() -> row("香蕉 500g") == null && row("西红柿 500g") == null);
        assertEquals(View.GONE, cart.findViewById(R.id.cart_clear_invalid_tv).getVisibility());
        assertTrue(row("红富士苹果 500g") != null);
    }

    @Test
    public void cartCouponsAreShownAndTakenUpToTheirLimit() throws Exception {
        // This test logs in before opening the cart, so coupons are taken as a signed-in user.
        ShopServerTestSupport.logIn(server, "13800007001");
        openCart();
        click(cart.findViewById(R.id.cart_coupon_tv));
        // The coupon list is an AlertDialog that appears after the click is answered, so the test
        // waits until it is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("¥10 满49元可用  领取", dialog.getListView().getAdapter().getItem(0));

        dialog.getListView().performItemClick(null, 0, 0);
        waitUntil(() -> ShadowToast.showedToast("领取成功"));
        click(cart.findViewById(R.id.cart_coupon_tv));
        // Reopening builds a new dialog; waiting until the latest dialog differs keeps the test
        // from reading the old list.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¥10 满49元可用  已领取", again.getListView().getAdapter().getItem(0));
        again.getListView().performItemClick(null, 0, 0);
        // The same coupon tapped again after it was taken is refused with a limit toast.
        waitUntil(() -> ShadowToast.showedToast("已达领取上限"));
    }

    @Test
    public void aPromotionIsChosenForGoodsWithSeveral() throws Exception {
        openCart();
        click(row("红富士苹果 500g").findViewById(R.id.viewPlus));
        // At three apples the gross total is 61.80 and the default promotion takes 10.00 off; the
        // choose button shows for the apples but not for the eggs.
        waitUntil(() -> "已优惠 ¥10.00".equals(text(R.id.cart_discount_tv)));
        assertEquals(View.VISIBLE, row("红富士苹果 500g").findViewById(R.id.choosePromotion).getVisibility());
        assertEquals(View.GONE, row("土鸡蛋 10枚").findViewById(R.id.choosePromotion).getVisibility());

        click(row("红富士苹果 500g").findViewById(R.id.choosePromotion));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView options = sheet.findViewById(R.id.rv);
        waitUntil(() -> options.getChildCount() == 2);
        // Picking the second of the two options and confirming swaps the discount to 3.84, so the
        // total becomes 61.80 − 3.84 = 57.96.
        click(options.getChildAt(1));
        click(sheet.findViewById(R.id.done));
        waitUntil(() -> "已优惠 ¥3.84".equals(text(R.id.cart_discount_tv)));
        assertEquals("合计: ¥57.96", text(R.id.cart_total_tv));
    }

    @Test
    public void aPromotionGroupOpensItsPromotionPage() throws Exception {
        openCart();
        // Routes started earlier are drained so that the next one taken is the click's.
        while (nextRoute(true) != null) {
        }
        click(cart.findViewById(R.id.cart_group_content_view));
        Intent promotion = nextRoute(true);
        assertEquals("/promotionDetail", promotion.getData().getPath());
        // The promotion group passes its activity id as an intent extra along with the
        // /promotionDetail path.
        assertEquals("301", promotion.getStringExtra("activity_id"));
    }

    @Test
    public void checkOutLeadsASignedInShopperToTheSettlement() throws Exception {
        ShopServerTestSupport.logIn(server, "13800007002");
        openCart();
        while (nextRoute(true) != null) {
        }
        click(cart.findViewById(R.id.cart_settle_tv));
        // Peeking waits for the route without taking it; it is then taken to check its URI.
        waitUntil(() -> nextRoute(false) != null);
        assertEquals("mall2c:///settlement", nextRoute(true).getDataString());

        click(cart.findViewById(R.id.cart_select_all_tv));
        waitUntil(() -> "去结算(0)".equals(text(R.id.cart_settle_tv)));
        click(cart.findViewById(R.id.cart_settle_tv));
        // With nothing selected, checkout is refused with a toast and no route is started.
        waitUntil(() -> ShadowToast.showedToast("请选择要结算的商品"));
        assertEquals(null, nextRoute(true));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfTheSettlement() throws Exception {
        openCart();
        while (nextRoute(true) != null) {
        }
        // newSession cleared the session, so the guest's checkout goes to login instead.
        click(cart.findViewById(R.id.cart_settle_tv));
        waitUntil(() -> nextRoute(false) != null);
        Intent next = nextRoute(true);
        assertEquals("mall2c:///login", next.getDataString());
    }

    // Rules the jobs rest on.

    @Test
    public void quickTapsSendOnlyTheLatestCount() throws Exception {
        openCart();
        View plus = row("土鸡蛋 10枚").findViewById(R.id.viewPlus);
        // Three taps without idling between them: the count reads 4 and the badge 7 (4 + 3), and
        // the reload after onResume still shows 4, so the server kept the latest count.
        plus.performClick();
        plus.performClick();
        plus.performClick();
        waitUntil(() -> "4".equals(count("土鸡蛋 10枚")) && "7".equals(badge()));
        activity.getSupportFragmentManager().findFragmentByTag("/CART").onResume();
        waitUntil(() -> "4".equals(count("土鸡蛋 10枚")));
    }

    @Test
    public void inEditModeSelectAllFollowsTheMarkedRows() throws Exception {
        openCart();
        click(cart.findViewById(R.id.cart_edit_tv));
        View selectAll = cart.findViewById(R.id.cart_select_all_tv);
        // Edit marks are kept apart from checkout selection: select-all starts off although every
        // row was selected, and the count controls are hidden.
        assertFalse(selectAll.isSelected());
        assertEquals(View.GONE, row("土鸡蛋 10枚").findViewById(R.id.cart_shopping_operator).getVisibility());

        click(selectAll);
        waitUntil(() -> row("土鸡蛋 10枚").findViewById(R.id.cart_item_edit_select_tv).isSelected());
        assertTrue(row("红富士苹果 500g").findViewById(R.id.cart_item_edit_select_tv).isSelected());
        // Unmarking one row turns select-all off, and marking it again turns it back on.
        click(row("红富士苹果 500g").findViewById(R.id.cart_item_select_container));
        assertFalse(selectAll.isSelected());
        click(row("红富士苹果 500g").findViewById(R.id.cart_item_select_container));
        assertTrue(selectAll.isSelected());

        // With the apples unmarked, delete removes the other marked rows and keeps the apples.
        click(row("红富士苹果 500g").findViewById(R.id.cart_item_select_container));
        click(cart.findViewById(R.id.cart_delete_tv));
        waitUntil(() -> row("土鸡蛋 10枚") == null && row("鲜牛奶 1L") == null);
        assertTrue(row("红富士苹果 500g") != null);
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void inEditModeRowsFirstShownAfterOneIsUnmarkedAreNotMarkedNorRemoved() throws Exception {
        // Ten more goods on the shorter screen set for this test leave some rows unlaid until the
        // list scrolls.
        add(RuntimeEnvironment.getApplication(), "1008", "1009", "1011", "1012", "1013", "1014", "1015", "1016", "1017", "1018");
        openCart();
        click(cart.findViewById(R.id.cart_edit_tv));
        click(cart.findViewById(R.id.cart_select_all_tv));
        waitUntil(() -> row("青菜 500g").findViewById(R.id.cart_item_edit_select_tv).isSelected());
        // One row is unmarked after select-all; rows first laid out by the scroll are expected
        // unmarked, and the delete that follows leaves 9 on the badge.
        click(row("青菜 500g").findViewById(R.id.cart_item_select_container));
        ((RecyclerView) cart.findViewById(R.id.cart_recycler)).scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row("土鸡蛋 10枚").findViewById(R.id.cart_item_edit_select_tv).isSelected());

        click(cart.findViewById(R.id.cart_delete_tv));
        waitUntil(() -> "9".equals(badge()));
    }

    @Test
    public void theOriginPriceShowsOnlyWhenItDiffersAndInvalidGoodsFindSimilar() throws Exception {
        openCart();
        // The original price shows for the marked-down apples and is hidden for the eggs.
        assertEquals(View.VISIBLE, row("红富士苹果 500g").findViewById(R.id.cart_item_price).getVisibility());
        assertEquals(View.GONE, row("土鸡蛋 10枚").findViewById(R.id.cart_item_price).getVisibility());

        while (nextRoute(true) != null) {
        }
        // An invalid row's status text opens the goods list for similar goods, with the goods' id
        // passed as the ssu_id extra.
        click(row("香蕉 500g").findViewById(R.id.noeffec_cart_status_tv));
        Intent similar = nextRoute(true);
        assertEquals("/GoodList", similar.getData().getPath());
        assertEquals("1006", similar.getStringExtra("ssu_id"));
    }
}
