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
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    /** Opens the page with the intent a promotion stage's "go collect" row sends. */
    static Activity open(String activityId, String ssuId) {
        Application app = RuntimeEnvironment.getApplication();
        Router.open(app, "mall2c:///promotionDetail").withParam("activity_id", activityId).withParam("ssu_id", ssuId).navigate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePromotionsStagesAndGoods() throws Exception {
        Activity page = open("301", "1001");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("Cherry tomatoes 250g") && shown(list(page)).contains("满99减20"));
        String shown = shown(list(page));
        for (String text : List.of("满59减10", "12月1日-12月31日", "查看全部", "Red apples 500g", "Whole wheat bread")) {
            assertTrue(text, shown.contains(text));
        }
        assertEquals("满减", ((TextView) page.findViewById(R.id.promotionTag)).getText().toString());
        assertEquals("满59减10；满99减20", ((TextView) page.findViewById(R.id.promotionContent)).getText().toString());

        Activity gift = open("302", "1002");
        ShopServerTestSupport.waitUntil(() -> shown(list(gift)).contains("Cherry tomatoes 250g") && shown(list(gift)).contains("满39赠鸡蛋一盒"));
        String giftShown = shown(list(gift));
        for (String text : List.of("满29可用", "Eggs 10 pack", "x1", "Fresh milk 1L")) {
            assertTrue(text, giftShown.contains(text));
        }
        assertFalse(giftShown.contains("查看全部"));
        assertFalse(giftShown.contains("Red apples 500g"));
    }

    @Test
    public void addsItsGoodsToTheCart() throws Exception {
        Activity page = open("302", "1005");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("Cherry tomatoes 250g"));
        TextView badge = page.findViewById(R.id.badge);
        List<View> carts = new ArrayList<>();
        collect(list(page), R.id.tvShoppingCart, carts);
        carts.get(1).performClick();
        ShopServerTestSupport.waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()) && badge.isShown());
        int count = Integer.parseInt(badge.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        // the same goods again: one more of it in the cart, still the same number of goods
        carts.get(1).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(String.valueOf(count), badge.getText().toString());
    }

    @Test
    public void thePromotionsToggleOpensTheStagesAndAnEndedPromotionShowsTheError() throws Exception {
        Activity page = open("301", "1001");
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("查看全部"));
        List<View> tags = new ArrayList<>();
        collect(list(page), R.id.tag, tags);
        ((View) tags.get(0).getParent()).performClick();
        ShopServerTestSupport.waitUntil(() -> shown(list(page)).contains("收起"));

        Activity ended = open("999", "1001");
        View content = ended.findViewById(R.id.srl);
        ShopServerTestSupport.waitUntil(() -> !content.isShown());
        assertTrue(texts(ended.findViewById(R.id.exceptionVG)).size() > 0);
    }
}
