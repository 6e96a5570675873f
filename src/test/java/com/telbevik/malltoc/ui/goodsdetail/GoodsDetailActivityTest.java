/*
 * Robolectric tests for the goods detail page against a stub shop server. Before each test the
 * server state, the local session and the coupon session are reset, so tests run as a guest unless
 * they log in. `open` routes to a goods and builds the page, and `loaded` waits for its data.
 * `shown`, `title` and `views` lay out the page's list and read from it, while `coupons`,
 * `actions` and `routeOf` tap controls and return the dialog, buttons or route they lead to. The
 * coupon-list and discount-goods tests reuse these helpers. The tests cover what the page shows,
 * taking coupons, adding to the cart, the badge, recipes, sharing, the picture viewer and
 * promotions.
 */
package com.telbevik.malltoc.ui.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.AddCartEvent;
import com.telbevik.malltoc.AddCartResult;
import com.telbevik.malltoc.GoodsDetailViewModel;
import com.telbevik.malltoc.LiveDataBus;
import com.telbevik.malltoc.widget.scrollbanner.page.ScrollControlViewPager;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;

import stubserver.CartHandlers;
import stubserver.CouponHandlers;
import stubserver.ShopServer;
import com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivityTest;
import com.telbevik.malltoc.ui.dish.DishListActivity;
import com.telbevik.malltoc.ui.recipe.RecipeDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * Shared by the class, so tests can read each user's cart straight from the server.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void freshState() throws ReflectiveOperationException {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
        CouponHandlers.newSession();
    }

    /** Opens the goods page with the intent the app's goods cards send. */
    public static Activity open(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.route(app, "mall2c:///GOODS_DETAIL").param("id", id).start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    public static String shown(Activity page) {
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        // A 20000-pixel height lays out every section of the detail list, so texts far down the
        // page are included.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return DiscountGoodsDetailActivityTest.shown(rv);
    }

    @Test
    public void showsTheGoodsTheServerReturns() throws Exception {
        Activity apples = open("1001");
        loaded(apples);
        assertEquals("红富士苹果", title(apples));
        String shown = shown(apples);
        // Covers the prices, service tags, coupon and promotion lines, description and origin of
        // the apple goods.
        for (String text : List.of("12.80", "¥15.00", "次日达", "坏果包赔", "满49减10", "满减", "满59减10", "满99减20", "满2件9折", "脆甜多汁，产地直采", "山东烟台")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        Activity milk = open("1002");
        loaded(milk);
        assertEquals("鲜牛奶", title(milk));
        assertTrue(shown(milk).contains("冷链配送") && shown(milk).contains("满39赠鸡蛋一盒"));
        assertFalse(shown(milk).contains("坏果包赔"));

        // A goods without page extras shows its own picture and brief.
        Activity oranges = open("1018");
        loaded(oranges);
        assertEquals("赣南脐橙", title(oranges));
        assertTrue(shown(oranges).contains("24.90") && shown(oranges).contains("果香浓郁"));
    }

    /** The goods' name as the page shows it. */
    public static String title(Activity page) {
        // Called for its layout side effect only, so that the title view exists before `views`
        // searches for it.
        shown(page);
        return views(page.findViewById(R.id.recyclerview), R.id.tvTitle).get(0).getText().toString();
    }

    public static List<TextView> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Finds only shown views, in layout order. Each one is cast, so the id must belong to
        // `TextView`s.
        DiscountGoodsDetailActivityTest.collect(root, id, found);
        List<TextView> views = new ArrayList<>();
        for (View view : found) {
            views.add((TextView) view);
        }
        return views;
    }

    /** The page's own start-up requests (detail and share settings) have landed. */
    public static void loaded(Activity page) throws InterruptedException {
        GoodsDetailViewModel model = ViewModelProviders.of((FragmentActivity) page).get(GoodsDetailViewModel.class);
        // The wait ends when the view model holds both the goods detail and the comments, and the
        // laid-out page shows some text.
        ShopServerTestSupport.waitUntil(() -> model.goodsDetail.getValue() != null && model.comments.getValue() != null
                && !shown(page).isEmpty());
    }

    static View couponList(Dialog dialog) {
        RecyclerView rv = dialog.findViewById(R.id.rv);
        // Coupon and promotion dialogs use the same list id, so the promotion test uses this
        // helper too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** Taps the page's coupon row and gives the coupon list it opens. */
    public static Dialog coupons(Activity page) throws InterruptedException {
        // Remembers the latest dialog before the tap, so the wait below only accepts a dialog
        // opened by this tap.
        Dialog before = ShadowDialog.getLatestDialog();
        views(page.findViewById(R.id.recyclerview), R.id.tvGetCoupon).get(0).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The coupon list's buttons. */
    public static List<TextView> actions(Dialog coupons) {
        return views(couponList(coupons), R.id.tvAction);
    }

    static List<String> actionTexts(Dialog coupons) {
        return actions(coupons).stream().map(v -> v.getText().toString()).toList();
    }

    @Test
    public void takesACouponOfTheGoods() throws Exception {
        ShopServerTestSupport.logIn(server, "13800006001");
        Activity page = open("1001");
        loaded(page);
        Dialog dialog = coupons(page);
        // The apple goods has two coupons, the first one available and the second one sold out.
        // Taking the first one changes its button text and shows a toast.
        assertEquals(List.of("立即领券", "已抢光"), actionTexts(dialog));
        actions(dialog).get(0).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("领取成功")
                && "已领券".equals(actionTexts(dialog).get(0)));
        dialog.dismiss();

        // The milk's coupons: the one taken above, and one the user may take twice.
        Activity milk = open("1002");
        loaded(milk);
        Dialog milkCoupons = coupons(milk);
        // The milk shares the coupon taken on the apple page, so that coupon is already marked as
        // taken. Its second coupon changes its button text after one take, because it can be taken
        // again.
        assertEquals(List.of("已领券", "立即领券"), actionTexts(milkCoupons));
        actions(milkCoupons).get(1).performClick();
        ShopServerTestSupport.waitUntil(() -> "再次领取".equals(actionTexts(milkCoupons).get(1)));
        milkCoupons.dismiss();
    }

    @Test
    public void addsTheGoodsToTheCartOneATap() throws Exception {
        ShopServerTestSupport.logIn(server, "13800006002");
        Activity apples = open("1001");
        loaded(apples);
        TextView badge = apples.findViewById(R.id.badge);
        // Counts are measured relative to this starting value, so items already in this user's
        // cart do not affect the checks.
        int before = CartHandlers.inCart(server, "13800006002", "1001");
        apples.findViewById(R.id.tvAddCart).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("加入购物车成功") && badge.isShown());
        assertEquals(before + 1, CartHandlers.inCart(server, "13800006002", "1001"));
        apples.findViewById(R.id.tvAddCart).performClick();
        ShopServerTestSupport.waitUntil(() -> CartHandlers.inCart(server, "13800006002", "1001") == before + 2);

        Activity tomatoes = open("1005");
        loaded(tomatoes);
        int tomatoesBefore = CartHandlers.inCart(server, "13800006002", "1005");
        tomatoes.findViewById(R.id.tvAddCart).performClick();
        ShopServerTestSupport.waitUntil(() -> CartHandlers.inCart(server, "13800006002", "1005") == tomatoesBefore + 1);
        // Adding the tomatoes leaves the apples' count at two taps' worth.
        assertEquals(before + 2, CartHandlers.inCart(server, "13800006002", "1001"));
    }

    /** Taps a view and gives the address of the page the app opens. */
    public static String routeOf(View tapped) {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the started-intent queue, so the intent read after the tap is the one the tap
        // started. The loop body is empty on purpose.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        tapped.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns the started intent's data URI as text. If the intent carries no data, the result
        // is the string "null".
        return String.valueOf(shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void theCartIconOpensTheCart() throws Exception {
        Activity apples = open("1001");
        loaded(apples);
        assertEquals("mall2c:///CART", routeOf(apples.findViewById(R.id.clShoppingCart)));
    }

    @Test
    public void aGoodsInARecipeShowsItAndOpensItsDishListAndTheRecipe() throws Exception {
        Activity tomatoes = open("1005");
        loaded(tomatoes);
        View list = tomatoes.findViewById(R.id.recyclerview);
        assertTrue(shown(tomatoes).contains("推荐菜谱"));
        // The recipe row is the parent of the title that shows the recipe's name.
        View recipe = (View) views(list, R.id.tvTitle).stream().filter(v -> v.getText().toString().equals("西红柿炒鸡蛋")).findFirst().get().getParent();
        List<View> more = new ArrayList<>();
        DiscountGoodsDetailActivityTest.collect(list, R.id.more, more);

        // The "more" control opens the dish list for this goods id, and that list shows the same
        // recipe.
        more.get(0).performClick();
        Intent dishes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1005", dishes.getStringExtra("id"));
        DishListActivity dishList = Robolectric.buildActivity(DishListActivity.class, dishes).setup().get();
        ShopServerTestSupport.waitUntil(() -> ShopServerTestSupport.texts(dishList.getWindow().getDecorView()).contains("西红柿炒鸡蛋"));

        // Tapping the recipe row starts the recipe page with the recipe's own id.
        recipe.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("31", opened.getStringExtra("id"));
        RecipeDetailActivity recipePage = Robolectric.buildActivity(RecipeDetailActivity.class, opened).setup().get();
        TextView name = recipePage.findViewById(R.id.tvName);
        ShopServerTestSupport.waitUntil(() -> "西红柿炒鸡蛋".contentEquals(name.getText()));
    }

    @Test
    public void sharesTheGoodsAsFarAsWeChatAllows() throws Exception {
        Activity apples = open("1001");
        loaded(apples);
        // For the apple goods, the share gets as far as the toast about the missing app. For goods
        // 1003, the page shows its own error toast instead.
        apples.findViewById(R.id.ivShare).performClick();
        // The share reaches the WeChat SDK, which finds no WeChat installed here.
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("您还没有安装微信!"));

        // A goods without pictures has nothing to share: the page says so.
        Activity eggs = open("1003");
        loaded(eggs);
        eggs.findViewById(R.id.ivShare).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("返回数据有误，无法分享！"));
    }

    @Test
    public void aGoodsThatIsGoneCannotBeAddedAndAnUnknownOneShowsTheError() throws Exception {
        Activity bread = open("1004");
        loaded(bread);
        TextView add = bread.findViewById(R.id.tvAddCart);
        // For goods 1004 the add button is disabled and shows the off-shelf text, while the title
        // still loads.
        assertFalse(add.isEnabled());
        assertEquals("已下架", add.getText().toString());
        assertEquals("全麦面包", title(bread));

        Activity unknown = open("9999");
        // An unknown goods id hides the refresh layout and shows the error text in the error view.
        View content = unknown.findViewById(R.id.swipeRefreshLayout);
        ShopServerTestSupport.waitUntil(() -> !content.isShown());
        assertTrue(DiscountGoodsDetailActivityTest.shown(unknown.findViewById(R.id.exceptionVG)).contains("获取数据失败，请重试"));
    }

    private static void post(int count, int success) throws InterruptedException {
        // Posts a cart result as an add-to-cart would, with `count` as the cart total and
        // `success` as a flag.
        LiveDataBus.getInstance().post(new AddCartEvent("AddCartEvent", new AddCartResult(count, null, success)));
        ShopServerTestSupport.waitUntil(() -> true);
    }

    @Test
    public void theCartBadgeFollowsAddsOnlyForASignedInUser() throws Exception {
        Activity guest = open("1002");
        loaded(guest);
        // For a guest the badge stays hidden even after a successful result.
        post(3, 1);
        assertFalse(guest.findViewById(R.id.badge).isShown());

        ShopServerTestSupport.logIn(server, "13800006003");
        Activity page = open("1002");
        loaded(page);
        TextView badge = page.findViewById(R.id.badge);
        post(3, 1);
        assertEquals("3", badge.getText().toString());
        assertTrue(badge.isShown());
        // A result with success 0 leaves the badge at 3. A successful result with count 0 hides
        // it.
        post(7, 0);
        assertEquals("3", badge.getText().toString());
        post(0, 1);
        assertFalse(badge.isShown());
    }

    @Test
    public void tappingAPictureOpensTheViewerAtThatPicture() throws Exception {
        Activity apples = open("1001");
        loaded(apples);
        List<View> pagers = new ArrayList<>();
        DiscountGoodsDetailActivityTest.collect(apples.findViewById(R.id.recyclerview), R.id.scrollBanner, pagers);
        ScrollControlViewPager pager = ((com.telbevik.malltoc.widget.scrollbanner.ScrollControlBanner<?>) pagers.get(0)).getViewPager();
        // Moves one picture ahead without animation. The down and up events at the same point, 50
        // ms apart, act as a tap.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        PopupWindow viewer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(viewer != null && viewer.isShowing());
        // With the "|" separators removed, the viewer's counter reads picture 2 of 2, the picture
        // that was tapped.
        assertEquals("2/2", DiscountGoodsDetailActivityTest.shown(viewer.getContentView()).replace("|", ""));
        viewer.dismiss();
    }

    @Test
    public void aPromotionLineListsTheStagesOfTheGoodsPromotions() throws Exception {
        Activity apples = open("1001");
        loaded(apples);
        // Finds the promotion line whose name contains the given text, then taps its parent row.
        views(apples.findViewById(R.id.recyclerview), R.id.tvName).stream()
                .filter(v -> v.getText().toString().contains("满59减10")).map(v -> (View) v.getParent()).findFirst().get().performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String stages = DiscountGoodsDetailActivityTest.shown(couponList(dialog));
        // The dialog lists every stage of the apple goods' promotions, but not the milk's gift
        // promotion.
        assertTrue(stages, stages.contains("满59减10") && stages.contains("满99减20") && stages.contains("满2件9折"));
        assertFalse(stages.contains("满39赠鸡蛋一盒"));
        dialog.dismiss();
    }
}
