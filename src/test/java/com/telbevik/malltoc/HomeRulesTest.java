/*
 * Checks, without the home screen, the rules the home page is built from. These are which row
 * HomeSectionBuilder adds for each section type and flag, how CmsRouter turns an action number and
 * payload into a route, and that adding unknown goods to the cart is refused with a toast. Rows go
 * into a fresh ItemAdapter for each group of cases, and routes are read as the next activity the
 * application started.
 */
package com.telbevik.malltoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the home jobs rest on: which row a section becomes, how a CMS action routes, the cart's refusal of unknown goods. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    private static ItemAdapter<AdapterItem> adapter() {
        // The adapter is built with a null argument; only its rows are read here, and it is never
        // bound to a list.
        return new ItemAdapter<>(null);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String nextRoute() {
        // Idles the main looper so that a posted navigation starts before the next started intent
        // is taken; the result is null when none was started, which the refused cases rely on.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void eachSectionBecomesItsRow() {
        // The items hold one object and one bare number, so the rows below show the builder still
        // builds when an entry is not an object.
        String banners = "{\"type\":%d,\"items\":[{\"content\":\"a.png\",\"action\":1,\"payload\":\"x\"},7]}";
        ItemAdapter<AdapterItem> rows = adapter();
        HomeSectionBuilder.buildScroller(rows, json(String.format(banners, 2)), true, null);
        HomeSectionBuilder.buildScroller(rows, json(String.format(banners, 2)), false, null);
        HomeSectionBuilder.buildScroller(rows, json(String.format(banners, 3)), true, null);
        HomeSectionBuilder.buildScroller(rows, json("{\"type\":1,\"items\":[]}"), true, null);
        // The same items under types 2 and 3, with the flag flipped, give only two rows, a top
        // banner and then a plain banner, so the type and the flag rather than the items decide
        // whether and which banner row is added.
        assertEquals(2, rows.getItemCount());
        assertTrue(rows.getItem(0) instanceof HomeTopBannerItem);
        assertTrue(rows.getItem(1) instanceof HomeBannerItem);

        String goods = "{\"type\":%d,\"style\":{\"is\":8},\"items\":[{\"id\":\"g1\",\"status\":1},{\"id\":\"g2\",\"status\":1}]}";
        rows = adapter();
        HomeSectionBuilder.buildGoods("mcdj_goods", rows, json(String.format(goods, 2)), "homepage", null);
        HomeSectionBuilder.buildGoods("mcdj_goods_group", rows, json(String.format(goods, 3)), "homepage", null);
        HomeSectionBuilder.buildGoods("MCDJ_GOODS", rows, json(String.format(goods, 4)), "homepage", null);
        HomeSectionBuilder.buildIcon(rows, json("{\"type\":9,\"items\":[{\"text\":\"蔬菜\"}]}"), null);
        HomeSectionBuilder.buildSectionA(rows, json("{\"items\":[]}"), null);
        // The test expects one row per call, in call order: the same goods items become a one-by-n
        // row or an n-by-n grid depending on section name and type, and section A with no items
        // still adds a row.
        assertEquals(5, rows.getItemCount());
        assertTrue(rows.getItem(0) instanceof Goods1xnItem && rows.getItem(1) instanceof Goods1xnItem);
        assertTrue(rows.getItem(2) instanceof HomeGoodsNxnDelegate);
        assertTrue(rows.getItem(3) instanceof CategoryItem);
        assertTrue(rows.getItem(4) instanceof HomeImageNxnDelegate);

        PopupSection popup = HomeSectionBuilder.buildPopup(json("{\"type\":1,\"popup_id\":\"p9\",\"items\":[\"x\"]}"));
        assertEquals("p9", popup.getPopupId());
        // The popup keeps its id, but an items list holding only a string is expected to give no
        // items.
        assertNull(popup.getItems());
    }

    @Test
    public void aCmsActionRoutesByItsKind() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Action 4 reads a function and an id from the JSON payload, action 3 reads a page path,
        // and action 1 passes the payload through unchanged as the route.
        CmsRouter.navigate(app, 4, "{\"function\":\"coupon\",\"id\":\"c7\"}");
        assertEquals("mall2c:///coupon?id=c7", nextRoute());
        CmsRouter.navigate(app, 3, "{\"page\":\"/search\"}");
        assertEquals("mall2c:///search", nextRoute());
        CmsRouter.navigate(app, 1, "mall2c:///search?keyword=x");
        assertEquals("mall2c:///search?keyword=x", nextRoute());
        // an action it does not know, a page key under the wrong action, no payload: nothing opens
        CmsRouter.navigate(app, 9, "{\"page\":\"search\"}");
        CmsRouter.navigate(app, 4, "{\"page\":\"search\"}");
        CmsRouter.navigate(app, 3, null);
        assertNull(nextRoute());
    }

    @Test
    public void theCartRefusesUnknownGoods() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Adding goods the server does not know is answered with a toast, which is awaited because
        // the answer arrives after addToCart returns.
        AddCartHelper.getInstance().addToCart(app, "nope", "homepage");
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("商品不存在"));
    }
}
