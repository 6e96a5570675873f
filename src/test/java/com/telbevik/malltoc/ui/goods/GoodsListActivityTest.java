/*
 * Robolectric tests for the goods list screen, which serves both the similar-goods route and the
 * goods-list route. Each test opens the screen through the router and checks that the manifest
 * resolves the intent to this class. Screen text is then read with helpers shared from the
 * category tab tests. A tall screen qualifier lets the whole list be laid out. The tests cover
 * which goods appear, tapping a goods item, the empty view, and the error view with its retry
 * text. They also check that the back button turns batch mode on and finishes the screen.
 */
package com.telbevik.malltoc.ui.goods;

import static com.telbevik.malltoc.CategoryTabTest.tap;
import static com.telbevik.malltoc.CategoryTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.SelectionState;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The goods list / similar goods screen, opened with the intent the app's routes send. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GoodsListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    /** Routes as the app does and opens the activity the manifest resolves the intent to. */
    private static GoodsListActivity open(String route, String ssuId) {
        Application app = RuntimeEnvironment.getApplication();
        // The title extra is shown on the screen, which is why the first test finds it among the
        // screen's texts.
        Router.build(app, route).withString("ssu_id", ssuId).withString("title", "相似商品").navigate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks the manifest's intent mapping, not just the
        // intent's component.
        assertEquals(GoodsListActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    private static View root(GoodsListActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void theSimilarGoodsAndGoodsListScreensShowTheirGoods() throws Exception {
        GoodsListActivity similar = open("mall2c:///SIMILAR_GOODS_LIST", "1001");
        ShopServerTestSupport.waitUntil(() -> texts(root(similar)).contains("砀山酥梨"));
        List<String> texts = texts(root(similar));
        // The similar goods of 1001 include a sold-out label and exclude the goods itself.
        assertTrue(texts.containsAll(List.of("相似商品", "黄元帅苹果", "已售罄")));
        assertFalse(texts.contains("红富士苹果"));

        GoodsListActivity list = open("mall2c:///GoodList", "1034");
        ShopServerTestSupport.waitUntil(() -> texts(root(list)).contains("青菜"));
        // The goods-list route for 1034 lists its own set of goods, which differs from the
        // similar-goods set.
        assertTrue(texts(root(list)).containsAll(List.of("白菜", "小葱")));
        assertFalse(texts(root(list)).contains("菠菜"));
    }

    @Test
    public void aGoodsItemOfTheListOpensGoodsDetail() throws Exception {
        GoodsListActivity activity = open("mall2c:///SIMILAR_GOODS_LIST", "1018");
        ShopServerTestSupport.waitUntil(() -> texts(root(activity)).contains("沃柑"));
        // Tapping the goods opens its detail route with the tapped goods' id, not the `ssu_id` the
        // screen was opened with.
        tap(root(activity), "沃柑");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("/GOODS_DETAIL", intent.getData().getPath());
        assertEquals("1019", intent.getStringExtra("id"));
    }

    @Test
    public void goodsWithNoneLikeThemShowTheEmptyView() throws Exception {
        GoodsListActivity activity = open("mall2c:///GoodList", "1033");
        ShopServerTestSupport.waitUntil(() -> texts(root(activity)).contains("数据为空"));
    }

    @Test
    public void aServerErrorOffersARetryAndBackTurnsBatchModeOn() throws Exception {
        // The server has no goods 9999, so the screen shows its error text and a retry label.
        GoodsListActivity activity = open("mall2c:///SIMILAR_GOODS_LIST", "9999");
        ShopServerTestSupport.waitUntil(() -> texts(root(activity)).contains("点击重试"));
        assertTrue(texts(root(activity)).contains("获取数据失败，请重试"));

        // Batch mode is cleared first, so the assertion below shows that the back tap turned it
        // on.
        SelectionState.setBatchMode(false);
        activity.findViewById(com.telbevik.malltoc.R.id.left_back_layout).performClick();
        assertTrue(SelectionState.isBatchMode());
        assertTrue(activity.isFinishing());
    }
}
