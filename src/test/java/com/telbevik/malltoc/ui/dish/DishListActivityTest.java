/*
 * Robolectric tests for the dish list of a goods, opened with the same route and parameters that
 * the goods page's recipe row sends. The stub server is started once per class. `texts` collects
 * the shown `TextView`s under a view, and `list` reads their strings from the recipe list, so the
 * tests can wait for recipes and check which ones appear. One test also opens a recipe and checks
 * that the recipe page loads it.
 */
package com.telbevik.malltoc.ui.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.recipe.RecipeDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DishListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept, because these tests only read from it.
        ShopServerTestSupport.startServer();
    }

    /** Opens the dish list of a goods with the intent the goods page's recipe row sends. */
    static DishListActivity open(String goodsId) {
        Application app = RuntimeEnvironment.getApplication();
        // The `desc` parameter passes through to the recipe page's intent, as the first test
        // checks.
        Router.build(app, "mall2c:///dishList").withParam("id", goodsId).withParam("desc", "好吃").navigate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DishListActivity.class, intent).setup().get();
    }

    /**
     * Walks depth-first and appends each shown `TextView` to `into`, which is also returned so
     * calls can be chained.
     */
    static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    static List<String> list(DishListActivity activity) {
        List<String> shown = new ArrayList<>();
        // Only texts inside the recycler view count, so titles elsewhere on the screen do not
        // match.
        for (TextView view : texts(activity.findViewById(R.id.recyclerview), new ArrayList<>())) {
            shown.add(view.getText().toString());
        }
        return shown;
    }

    @Test
    public void theDishListOfAGoodsShowsItsRecipesAndOpensOne() throws Exception {
        DishListActivity activity = open("1035");
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("红烧肉炖土豆"));
        // Each recipe shows its name and its ingredient line. A recipe that does not use this
        // goods is absent.
        assertTrue(list(activity).containsAll(List.of("西红柿炒鸡蛋", "西红柿、鸡蛋、葱花", "五花肉、土豆、小葱")));
        assertFalse(list(activity).contains("葱油拌面"));

        for (TextView view : texts(activity.findViewById(R.id.recyclerview), new ArrayList<>())) {
            if (view.getText().toString().equals("红烧肉炖土豆")) {
                ((View) view.getParent().getParent()).performClick();
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("/RECIPE_DETAIL", opened.getData().getPath());
        // The tapped recipe's id and the `desc` given to `open` are both carried to the recipe
        // page.
        assertEquals("32", opened.getStringExtra("id"));
        assertEquals("好吃", opened.getStringExtra("desc"));
        RecipeDetailActivity recipe = Robolectric.buildActivity(RecipeDetailActivity.class, opened).setup().get();
        TextView name = recipe.findViewById(R.id.tvName);
        ShopServerTestSupport.waitUntil(() -> "红烧肉炖土豆".contentEquals(name.getText()));
    }

    @Test
    public void aGoodsInOneRecipeListsOnlyThatOne() throws Exception {
        DishListActivity activity = open("1005");
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("西红柿炒鸡蛋"));
        assertFalse(list(activity).contains("红烧肉炖土豆"));
    }

    @Test
    public void aGoodsInNoRecipeShowsTheEmptyState() throws Exception {
        // Goods 9999 is in no recipe. The empty text is searched in the whole window, because it
        // is not inside the recycler view.
        DishListActivity activity = open("9999");
        ShopServerTestSupport.waitUntil(() -> texts(activity.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(v -> v.getText().toString().equals("数据为空")));
        assertTrue(list(activity).isEmpty());
    }
}
