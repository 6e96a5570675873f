/*
 * Robolectric tests of the category tab in MainActivity, on a tall screen so the lists lay out
 * many rows. Each test opens the main activity, waits for the tab bar, selects the second tab and
 * waits until goods of the first category show. Views are then found by their visible text through
 * shown, withText, tap and rowOf, and the tests check texts, started intents, toasts and the
 * selected count. The server starts once for the class, and shared state is reset before each
 * test.
 */
package com.telbevik.malltoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The category tab, opened from the app's start, against the stand-in server's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CategoryTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    /**
     * isShown also checks every ancestor, so views under a hidden parent are skipped, though the
     * walk still visits them.
     */
    public static List<View> shown(View view, List<View> out) {
        if (view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Texts in depth-first order, parents first; empty texts are included.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : shown(root, new ArrayList<>())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * First shown TextView whose text equals the given one exactly, or null.
     */
    public static TextView withText(View root, String text) {
        for (View view : shown(root, new ArrayList<>())) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** Taps the text the way a user does: the nearest view around it that listens for clicks. */
    public static void tap(View root, String text) {
        // The text must be on screen and some ancestor must listen for clicks; otherwise the climb
        // ends in an exception.
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The goods row (the category list's item view) that shows this name. */
    static View rowOf(View root, String name) {
        View view = withText(root, name);
        // Stops at the view whose parent is a RecyclerView, which is the list's item view for that
        // row.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static MainActivity openCategoryTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tab bar becomes visible only once the main screen has loaded.
        ShopServerTestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        // Index 1 is the second tab, the category tab.
        tabs.getTabAt(1).select();
        View root = activity.getWindow().getDecorView();
        // This goods name belongs to the first category, so its appearance means its goods have
        // loaded.
        ShopServerTestSupport.waitUntil(() -> texts(root).contains("红富士苹果"));
        return activity;
    }

    @org.junit.Before
    public void freshState() throws ReflectiveOperationException {
        ShopServerTestSupport.freshState();
    }

    @Test
    public void theTabListsFirstLevelCategoriesAndTheFirstOnesGoodsBySecondLevel() throws Exception {
        View root = openCategoryTab().getWindow().getDecorView();
        List<String> texts = texts(root);
        assertTrue(texts.containsAll(List.of("新鲜水果", "蔬菜豆品", "肉禽蛋品")));
        assertTrue(texts.containsAll(List.of("苹果梨", "柑橘", "砀山酥梨", "¥9.90")));
    }

    @Test
    public void pickingACategoryShowsItsGoodsGroupedBySecondLevel() throws Exception {
        View root = openCategoryTab().getWindow().getDecorView();
        tap(root, "蔬菜豆品");
        ShopServerTestSupport.waitUntil(() -> texts(root).contains("青菜"));
        assertTrue(texts(root).containsAll(List.of("叶菜", "豆制品", "菠菜")));
        assertFalse(texts(root).contains("红富士苹果"));
        // The banner image is not among the shown views for this category.
        assertFalse(shown(root, new ArrayList<>()).stream().anyMatch(v -> v.getId() == R.id.iv_category_banner_pic));

        tap(root, "肉禽蛋品");
        ShopServerTestSupport.waitUntil(() -> texts(root).contains("猪里脊"));
        assertFalse(texts(root).contains("青菜"));
    }

    @Test
    public void theBannerOpensItsPage() throws Exception {
        MainActivity activity = openCategoryTab();
        activity.findViewById(R.id.iv_category_banner_pic).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the path is checked here, while the goods detail intent below is matched on its
        // full data string.
        assertEquals("/SIMILAR_GOODS_LIST", intent.getData().getPath());
        assertEquals("1001", intent.getStringExtra("ssu_id"));
        assertEquals("当季水果", intent.getStringExtra("title"));
    }

    @Test
    public void aGoodsItemOpensGoodsDetail() throws Exception {
        MainActivity activity = openCategoryTab();
        View root = activity.getWindow().getDecorView();
        rowOf(root, "红富士苹果").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mall2c:///GOODS_DETAIL", intent.getDataString());
        assertEquals("1001", intent.getStringExtra("id"));

        rowOf(root, "沃柑").performClick();
        assertEquals("1019", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void addToCartFromTheListCallsTheServer() throws Exception {
        View root = openCategoryTab().getWindow().getDecorView();
        // The row's own cart button is used, so the tap belongs to that goods item.
        rowOf(root, "砀山酥梨").findViewById(R.id.tv_category_shopcart_btn).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("加入购物车成功"));
        // The first add shows exactly one toast; the second add is judged by the selected count
        // rising by one.
        assertEquals(1, ShadowToast.shownToastCount());
        int afterFirst = SelectionState.getSelectedCount();
        rowOf(root, "赣南脐橙").findViewById(R.id.tv_category_shopcart_btn).performClick();
        ShopServerTestSupport.waitUntil(() -> SelectionState.getSelectedCount() == afterFirst + 1);
    }

    @Test
    public void soldOutGoodsOfferSimilarGoodsInsteadOfTheCart() throws Exception {
        MainActivity activity = openCategoryTab();
        View row = rowOf(activity.getWindow().getDecorView(), "黄元帅苹果");
        // A sold-out row offers no "+" text; its find-similar view opens the similar goods list
        // for that item.
        assertNull(withText(row, "+"));
        row.findViewById(R.id.tvFindSimilar).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mall2c:///SIMILAR_GOODS_LIST", intent.getDataString());
        assertEquals("1024", intent.getStringExtra("ssu_id"));
    }

    @Test
    public void aDeepLinkOpensTheTabAtItsCategoryAndAnUnknownOneShowsTheError() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        ShopServerTestSupport.waitUntil(() -> controller.get().findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        // newIntent delivers the deep link to the running activity, as a link opened while the app
        // is up would.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///CATEGORY?class1=103")));
        ShopServerTestSupport.waitUntil(() -> texts(root).contains("猪里脊"));
        int selected = root.getContext().getColor(R.color.color_FF5555);
        // The chosen first-level category is drawn in color_FF5555, and another one is not.
        assertEquals(selected, withText(root, "肉禽蛋品").getCurrentTextColor());
        assertTrue(selected != withText(root, "新鲜水果").getCurrentTextColor());

        // An unknown class1 shows the error and retry texts while the first-level list stays on
        // screen.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///CATEGORY?class1=999")));
        ShopServerTestSupport.waitUntil(() -> texts(root).contains("点击重试"));
        assertTrue(texts(root).containsAll(List.of("新鲜水果", "获取数据失败，请重试")));
    }
}
