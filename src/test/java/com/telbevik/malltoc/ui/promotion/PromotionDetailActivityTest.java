/*
 * Drives the promotion detail page under Robolectric against the shared stub shop server. Each
 * test routes to the page through Router, so the activity gets the same intent the app builds. It
 * then waits for the asynchronous load to fill the list before checking texts, cart effects or
 * routes. The server starts once for the class, and its data and the local session are reset
 * before every test, so cart counts and login start empty. List text and view lookups reuse
 * helpers from the discount goods tests.
 */
package com.telbevik.malltoc.ui.promotion;

import static com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivityTest.collect;
import static com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivityTest.list;
import static com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivityTest.shown;
import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.goodsdetail.GoodsDetailActivityTest;

import org.junit.Before;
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
public class PromotionDetailActivityTest {
    /**
     * Kept so tests can log a user in and read back that user's cart; one server serves every test
     * in the class.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void signedOut() throws Exception {
        // Resetting server data and the local session keeps one test's login and cart from leaking
        // into the next; tests that need a user log in themselves.
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /** Opens the page with the intent a promotion stage's "go collect" row sends. */
    static Activity open(String activityId, String ssuId) {
        Application app = RuntimeEnvironment.getApplication();
        // Router only records the start request, so the intent is read back from the application
        // shadow.
        Router.open(app, "mall2c:///promotionDetail").withParam("activity_id", activityId).withParam("ssu_id", ssuId).navigate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails early if the route resolves to some other screen than the promotion page.
        assertEquals(PromotionDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through resume, so the page has started its requests before
        // the caller waits on the list.
        return Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePromotionsStagesAndGoods() throws Exception {
        Activity page = open("301", "1001");
        // The wait covers both a goods name and a stage label, so the assertions below run only
        // once both kinds of row are shown.
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("西红柿500g") && shown(list(page)).contains("满99减20"));
        String shown = shown(list(page));
        // Each expected text only needs to appear somewhere in the list's shown text, not in a
        // given row.
        for (String text : List.of("满59减10", "12月1日-12月31日", "查看全部", "红富士苹果500g", "已售罄|全麦面包400g")) {
            assertTrue(text, shown.contains(text));
        }
        assertEquals("满减", ((TextView) page.findViewById(R.id.promotionTag)).getText().toString());
        assertEquals("满59减10；满99减20", ((TextView) page.findViewById(R.id.promotionContent)).getText().toString());

        Activity gift = open("302", "1002");
        ShopServerTestSupport.waitUntil(() -> shown(list(gift)).contains("西红柿500g") && shown(list(gift)).contains("满39赠鸡蛋一盒"));
        String giftShown = shown(list(gift));
        for (String text : List.of("满29可用", "土鸡蛋|x1", "鲜牛奶1L")) {
            assertTrue(text, giftShown.contains(text));
        }
        // Promotion 302 must show neither the '查看全部' toggle nor the apple goods of promotion 301,
        // so the second page is checked for its own content.
        assertFalse(giftShown.contains("查看全部"));
        assertFalse(giftShown.contains("红富士苹果500g"));
    }

    @Test
    public void addsItsGoodsToTheUsersCart() throws Exception {
        ShopServerTestSupport.logIn(server, "13800006301");
        // The second cart button adds goods 1005 and the first adds 1002, as the server counts
        // below show.
        Activity page = open("302", "1005");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("西红柿500g"));
        TextView badge = page.findViewById(R.id.badge);
        List<View> carts = new ArrayList<>();
        collect(list(page), R.id.tvShoppingCart, carts);
        carts.get(1).performClick();
        // The badge counts units: 1 after the first add, 2 after a different goods, 3 after the
        // same goods again, while the server's count for 1005 goes from 1 to 2.
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("加入购物车成功") && "1".contentEquals(badge.getText()));
        assertEquals(1, CartHandlers.inCart(server, "13800006301", "1005"));
        carts.get(0).performClick();
        ShopServerTestSupport.waitUntil(() -> "2".contentEquals(badge.getText()));
        assertEquals(1, CartHandlers.inCart(server, "13800006301", "1002"));
        // the same goods again: one more of it
        carts.get(1).performClick();
        ShopServerTestSupport.waitUntil(() -> "3".contentEquals(badge.getText()));
        assertEquals(2, CartHandlers.inCart(server, "13800006301", "1005"));
    }

    @Test
    public void theCartIconOpensTheCart() throws Exception {
        Activity page = open("302", "1005");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("西红柿500g"));
        // routeOf reads the route bound to the cart icon, so the route is checked without opening
        // the cart page.
        assertEquals("mall2c:///CART", GoodsDetailActivityTest.routeOf(page.findViewById(R.id.toCart)));
    }

    @Test
    public void thePromotionsToggleOpensTheStagesAndAnEndedPromotionShowsTheError() throws Exception {
        Activity page = open("301", "1001");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("查看全部"));
        List<View> tags = new ArrayList<>();
        collect(list(page), R.id.tag, tags);
        ((View) tags.get(0).getParent()).performClick();
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("收起"));

        // For activity 999 the content container srl must end up hidden.
        Activity ended = open("999", "1001");
        View content = ended.findViewById(R.id.srl);
        ShopServerTestSupport.waitUntil(() -> !content.isShown());
        // The exception view group must then show at least one text.
        assertTrue(texts(ended.findViewById(R.id.exceptionVG)).size() > 0);
    }
}
