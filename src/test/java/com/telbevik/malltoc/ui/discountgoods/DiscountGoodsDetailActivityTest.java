/*
 * Robolectric tests for the discount goods page that a coupon's "go use" link opens, run against a
 * stub shop server that is shared by the whole class. `open` sends the CMS router's JSON payload,
 * checks the resulting intent and builds the page, then waits for the page's cart-count reply.
 * Each test starts logged out from a fresh server state, and `restock` resets the stock of goods
 * 1003 after every test, because one test sets it to zero. The helpers `shown`, `list` and
 * `collect` are also used by the coupon-list and goods-detail tests to read text and find views in
 * laid-out lists.
 */
package com.telbevik.malltoc.ui.discountgoods;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.AddCartResult;
import com.telbevik.malltoc.CmsRouter;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.goodsdetail.GoodsDetailActivityTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CartHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DiscountGoodsDetailActivityTest {
    /**
     * Kept so tests can change stock and read cart contents on the same server the app talks to.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    /** Opens the page with the intent the app's CMS router sends for a coupon's "go use" link. */
    static Activity open(String couponModelId, String ssuId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ids are pasted into the JSON without escaping, so they must not contain quotes or
        // backslashes.
        CmsRouter.navigate(app, 3, "{\"page\":\"discountGoods\",\"coupon_model_id\":\"" + couponModelId + "\",\"ssu_id\":\"" + ssuId + "\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DiscountGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The page asks for the cart's count when it opens: that reply lands before a test goes on
        // (one landing after a test ended would lay out its page in the next test).
        com.telbevik.malltoc.SelectionState.setSelectedCount(-1);
        Activity page = Robolectric.buildActivity(DiscountGoodsDetailActivity.class, intent).setup().get();
        // Waits until the page's cart-count reply has replaced the -1 sentinel set just above.
        ShopServerTestSupport.waitUntil(() -> com.telbevik.malltoc.SelectionState.getSelectedCount() != -1);
        return page;
    }

    public static String shown(View view) {
        // Joins the shown texts with "|" so one `contains` check can search the whole page. The
        // viewer test in the goods-detail tests strips this separator again.
        return String.join("|", texts(view));
    }

    public static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // An exact 1080 by 6000 layout binds enough rows for every goods on these pages to be
        // found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /**
     * No user is logged in here. Tests that need a user log in themselves.
     */
    @org.junit.Before
    public void freshState() throws ReflectiveOperationException {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    @After
    public void restock() {
        // Runs after every test, because the stock change made by the sold-out test would
        // otherwise stay on the shared server.
        server.setStock("1003", 50);
    }

    @Test
    public void showsTheCouponsGoods() throws Exception {
        Activity page = open("10", "1001");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("酸奶500g"));
        String shown = shown(list(page));
        // Coupon 10 lists the apple goods with its price, together with the other goods and the
        // coupon's heading.
        for (String text : List.of("满49减10，以下商品可用", "红富士苹果500g", "12.80", "鲜牛奶1L", "土鸡蛋10枚", "丹东草莓250g")) {
            assertTrue(text, shown.contains(text));
        }

        // Coupon 5 has its own heading and does not list the apple goods.
        Activity other = open("5", "1002");
        ShopServerTestSupport.waitUntil(() -> shown(list(other)).contains("酸奶500g"));
        assertTrue(shown(list(other)).contains("满29减5，以下商品可用"));
        assertFalse(shown(list(other)).contains("红富士苹果500g"));
    }

    @Test
    public void addsItsGoodsToTheUsersCart() throws Exception {
        ShopServerTestSupport.logIn(server, "13800006201");
        Activity page = open("5", "1002");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("酸奶500g"));
        TextView badge = page.findViewById(R.id.badge);
        List<View> carts = new ArrayList<>();
        // Collects the shown cart buttons. The first belongs to goods 1002 and the second to goods
        // 1003, as the cart checks below confirm.
        collect(list(page), R.id.tvShoppingCart, carts);
        carts.get(0).performClick();
        // The badge counts the user's cart items: 1 after the first add, 2 after the second. The
        // server-side counts confirm that each goods was added once.
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("加入购物车成功") && "1".contentEquals(badge.getText()));
        assertEquals(1, CartHandlers.inCart(server, "13800006201", "1002"));
        carts.get(1).performClick();
        ShopServerTestSupport.waitUntil(() -> "2".contentEquals(badge.getText()));
        assertEquals(1, CartHandlers.inCart(server, "13800006201", "1003"));
    }

    @Test
    public void theCartIconOpensTheCart() throws Exception {
        Activity page = open("5", "1002");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("酸奶500g"));
        assertEquals("mall2c:///CART", GoodsDetailActivityTest.routeOf(page.findViewById(R.id.toCart)));
    }

    @Test
    public void aGoodsThatIsGoneHasNoCartButtonAndAnUnknownCouponShowsTheError() throws Exception {
        // With goods 1003 out of stock, only two cart buttons are shown and one status label takes
        // the place of the missing one.
        server.setStock("1003", 0);
        Activity page = open("5", "1002");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("酸奶500g"));
        List<View> carts = new ArrayList<>();
        collect(list(page), R.id.tvShoppingCart, carts);
        assertEquals(2, carts.size());
        List<View> labels = new ArrayList<>();
        collect(list(page), R.id.tvStatus, labels);
        assertEquals(1, labels.size());

        // An unknown coupon id hides the content area and puts text into the error view.
        Activity unknown = open("nope", "1001");
        View content = unknown.findViewById(R.id.srl);
        ShopServerTestSupport.waitUntil(() -> !content.isShown());
        assertTrue(texts(unknown.findViewById(R.id.exceptionVG)).size() > 0);
    }

    @Test
    public void theCartBadgeCapsAt99AndHidesAtZero() throws Exception {
        Activity page = open("5", "1002");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("酸奶500g"));
        TextView badge = page.findViewById(R.id.badge);
        // Posts cart results straight onto the bus, with no server call. A count of 120 shows
        // "99+", 42 shows "42", and 0 makes the badge invisible.
        LiveDataBus.getInstance().post(new AddCartEvent("AddCartEvent", new AddCartResult(120, null, 1)));
        ShopServerTestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE && "99+".equals(badge.getText().toString()));
        LiveDataBus.getInstance().post(new AddCartEvent("AddCartEvent", new AddCartResult(42, null, 1)));
        ShopServerTestSupport.waitUntil(() -> "42".equals(badge.getText().toString()));
        LiveDataBus.getInstance().post(new AddCartEvent("AddCartEvent", new AddCartResult(0, null, 1)));
        ShopServerTestSupport.waitUntil(() -> badge.getVisibility() == View.INVISIBLE);
    }

    /**
     * Walks the tree in pre-order and adds each shown view with that id, in layout order. Hidden
     * views are skipped, but the walk still descends into them.
     */
    public static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
