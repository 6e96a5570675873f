/*
 * Tests the recipe detail page against the stub shop server, opened through Router with the id and
 * description a dish row passes. Local helpers walk the view tree: views collects shown views
 * depth-first, and texts turns the window's shown TextViews into strings. cartButton finds the
 * add-to-cart button of a named goods card inside the list. Each test resets server data and the
 * session, then waits for the last step label, because ingredients and steps arrive
 * asynchronously. The tall qualifier gives the RecyclerView room to lay out every row as a view.
 */
package com.telbevik.malltoc.ui.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CartHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class RecipeDetailActivityTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void signedOut() throws Exception {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /** Opens a recipe with the intent a dish row sends. */
    static RecipeDetailActivity open(String id) {
        Application app = RuntimeEnvironment.getApplication();
        Router.route(app, "mall2c:///RECIPE_DETAIL").addParam("id", id).addParam("desc", "家常菜").navigate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs the lifecycle through resume, so loading has begun when the helper returns.
        return Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
    }

    /**
     * Pre-order walk that adds a view only when isShown is true but still descends into every
     * child. Children of a hidden parent fail the same check. Results go into the caller's list,
     * which is also returned.
     */
    static List<View> views(View view, List<View> into) {
        if (view.isShown()) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Texts come out in tree order, and the same string can appear more than once when two views
     * show it.
     */
    static List<String> texts(RecipeDetailActivity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The add-to-cart button of the goods card named name. */
    static View cartButton(RecipeDetailActivity activity, String name) {
        // Walks the shown views of rv, starting with rv itself, looking for a view whose subtree
        // holds the named goods and a cart button.
        for (View view : views(activity.findViewById(R.id.rv), new ArrayList<>())) {
            // Card and name views are passed over. A match is the first other shown view, in tree
            // order, whose first tvGoodName reads name and whose subtree also holds a
            // tvShoppingCart.
            if (view.getId() == R.id.cardView || view.getId() == R.id.tvGoodName) {
                continue;
            }
            TextView nameView = view.findViewById(R.id.tvGoodName);
            if (nameView != null && nameView.getText().toString().equals(name) && view.findViewById(R.id.tvShoppingCart) != null) {
                return view.findViewById(R.id.tvShoppingCart);
            }
        }
        // No match fails the test with the card name in the message.
        throw new AssertionError("no card " + name);
    }

    @Test
    public void aRecipeShowsItsIngredientsAndSteps() throws Exception {
        RecipeDetailActivity activity = open("31");
        // Recipe 31 has three steps, so '步骤3/3' marks the last step as rendered.
        ShopServerTestSupport.waitUntil(() -> texts(activity).contains("步骤3/3"));
        assertTrue(texts(activity).containsAll(List.of("西红柿炒鸡蛋", "西红柿", "鸡蛋", "土鸡蛋", "葱花", "小葱", "5.90",
                "步骤1/3", "西红柿切块，鸡蛋打散。", "炒软西红柿，倒回鸡蛋，撒葱花出锅。")));

        RecipeDetailActivity other = open("32");
        ShopServerTestSupport.waitUntil(() -> texts(other).contains("步骤2/2"));
        assertTrue(texts(other).containsAll(List.of("红烧肉炖土豆", "五花肉", "土豆", "3.90", "炒糖色，下肉和土豆炖四十分钟。")));
        // Recipe 32 has two steps, so no third-step label may carry over from the first page.
        assertFalse(texts(other).contains("步骤3/3"));
    }

    @Test
    public void ingredientsGoToTheUsersCartAndTheBadgeCountsThem() throws Exception {
        String phone = "13800006401";
        ShopServerTestSupport.logIn(server, phone);
        RecipeDetailActivity activity = open("31");
        ShopServerTestSupport.waitUntil(() -> texts(activity).contains("步骤3/3"));
        TextView badge = activity.findViewById(R.id.tvBadge);

        // Each add shows the success toast and raises the badge by one; the server counts each
        // ingredient under its own goods id, checked together below.
        cartButton(activity, "西红柿").performClick();
        ShopServerTestSupport.waitUntil(() -> "1".contentEquals(badge.getText()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        cartButton(activity, "土鸡蛋").performClick();
        ShopServerTestSupport.waitUntil(() -> "2".contentEquals(badge.getText()));
        cartButton(activity, "小葱").performClick();
        ShopServerTestSupport.waitUntil(() -> "3".contentEquals(badge.getText()));
        assertEquals(List.of(1, 1, 1), List.of(CartHandlers.inCart(server, phone, "1005"),
                CartHandlers.inCart(server, phone, "1003"), CartHandlers.inCart(server, phone, "1035")));

        // 小葱 has one left: no more than that goes in.
        cartButton(activity, "小葱").performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("库存不足，已为您加到最大数量"));
        assertEquals("3", badge.getText().toString());
        assertEquals(1, CartHandlers.inCart(server, phone, "1035"));
    }

    @Test
    public void theCartIconOpensTheCart() throws Exception {
        RecipeDetailActivity activity = open("31");
        ShopServerTestSupport.waitUntil(() -> texts(activity).contains("步骤3/3"));
        // On this page the cart route is bound to flCard.
        assertEquals("mall2c:///CART", GoodsDetailActivityTest.routeOf(activity.findViewById(R.id.flCard)));
    }

    @Test
    public void aRecipeNoLongerOnOfferOrUnknownShowsItsState() throws Exception {
        RecipeDetailActivity offShelf = open("33");
        // Recipe 33 comes back with no content: the empty-state text shows and its dish name does
        // not.
        ShopServerTestSupport.waitUntil(() -> texts(offShelf).contains("数据为空"));
        assertFalse(texts(offShelf).contains("葱油拌面"));

        RecipeDetailActivity unknown = open("99");
        // An unknown id gets the failure text instead of the empty state.
        ShopServerTestSupport.waitUntil(() -> texts(unknown).contains("获取数据失败，请重试"));
    }
}
