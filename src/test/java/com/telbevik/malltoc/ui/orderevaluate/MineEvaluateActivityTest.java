/*
 * Tests the "my review" page, which shows a review that was already sent. Each test first sends a
 * review through the form helpers of StartEvaluateActivityTest, or through the order list, and
 * then opens the page the way the list's "查看评价" button opens it. openMine waits for rows and lays
 * the list out large enough that every row is bound. The checks read stars through their text
 * color, plus tags, labels and rows by adapter position.
 */
package com.telbevik.malltoc.ui.orderevaluate;

import static com.telbevik.malltoc.ui.orderevaluate.StartEvaluateActivityTest.rateOrder;
import static com.telbevik.malltoc.ui.orderevaluate.StartEvaluateActivityTest.routed;
import static com.telbevik.malltoc.ui.orderevaluate.StartEvaluateActivityTest.row;
import static com.telbevik.malltoc.ui.orderevaluate.StartEvaluateActivityTest.tap;
import static com.telbevik.malltoc.ui.orderevaluate.StartEvaluateActivityTest.withText;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.card;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.click;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.list;
import static com.telbevik.malltoc.ui.order.OrderListsActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.order.OrderListsActivityTest;
import com.telbevik.malltoc.ui.orderevaluate.mineevaluate.MineEvaluateActivity;
import com.telbevik.malltoc.ui.orderevaluate.startevaluate.StartEvaluateActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.EvaluateHandlers;
import stubserver.OrderHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MineEvaluateActivityTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        OrderHandlers.newSession();
        ServiceLocator.get(UserSession.class).clearSession();
        // The user is the one whose orders the review form tests use, and that constant is shared
        // with StartEvaluateActivityTest.
        ShopServerTestSupport.logIn(server, StartEvaluateActivityTest.PHONE);
    }

    /** My review of an order, opened as the order list's "reviewed" button opens it. */
    private static MineEvaluateActivity openMine(String orderId) throws Exception {
        // The page is reached through routed with the order id, just as the form is.
        return openMine(routed("mall2c:///mineEvaluate", orderId));
    }

    private static MineEvaluateActivity openMine(Intent intent) throws Exception {
        MineEvaluateActivity mine = Robolectric.buildActivity(MineEvaluateActivity.class, intent).setup().get();
        RecyclerView list = mine.findViewById(R.id.rl);
        // Waits until the adapter has rows. A 1000 by 5000 layout then binds every row, so row()
        // can find any position.
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return mine;
    }

    /** How many stars of a rating bar are lit. */
    private static int litStars(ViewGroup bar) {
        int lit = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A star counts as lit when its text color is #FFAA00. For example, four lit stars out
            // of five return 4.
            lit += ((TextView) bar.getChildAt(i)).getCurrentTextColor() == Color.parseColor("#FFAA00") ? 1 : 0;
        }
        return lit;
    }

    @Test
    public void myReviewShowsWhatWasSentForEachGoodsItem() throws Exception {
        StartEvaluateActivity form = StartEvaluateActivityTest.openForm("300003");
        // The form gets 4 stars and one order tag, tomatoes get bad with one tag, milk gets praise
        // with two tags, and eggs are left unrated.
        rateOrder(form, 4);
        tap(withText(row(form, 0), "服务周到"));
        tap(row(form, 2).findViewById(R.id.ssu_evaluate_bad));
        tap(withText(row(form, 2), "不新鲜"));
        tap(row(form, 4).findViewById(R.id.ssu_evaluate_praise));
        tap(withText(row(form, 4), "味道好"));
        tap(withText(row(form, 4), "性价比高"));
        // submit waits until the server holds the review and the form has finished, so the page
        // opened next sees it.
        StartEvaluateActivityTest.submit(form, "300003");

        MineEvaluateActivity mine = openMine("300003");
        assertEquals("我的评价", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        // rows: order, gap, tomatoes, line, milk, line, eggs (not rated), line, hint
        assertEquals(9, ((RecyclerView) mine.findViewById(R.id.rl)).getAdapter().getItemCount());
        // The 4 stars given on the form come back lit.
        assertEquals(4, litStars(row(mine, 0).findViewById(R.id.ratingBar)));
        assertNotNull(withText(row(mine, 0), "服务周到"));
        // Only the tag that was picked is shown, and unpicked tags are absent.
        assertNull(withText(row(mine, 0), "送货较快"));
        assertEquals("西红柿", ((TextView) row(mine, 2).findViewById(R.id.ssu_tv)).getText().toString());
        assertEquals("差评", ((TextView) row(mine, 2).findViewById(R.id.ssu_evaluate)).getText().toString());
        assertNotNull(withText(row(mine, 2), "不新鲜"));
        assertEquals("好评", ((TextView) row(mine, 4).findViewById(R.id.ssu_evaluate)).getText().toString());
        assertNotNull(withText(row(mine, 4), "味道好"));
        assertNotNull(withText(row(mine, 4), "性价比高"));
        assertNull(withText(row(mine, 4), "很新鲜"));
        // An item left unrated shows "未评价" and has its tag group hidden.
        assertEquals("未评价", ((TextView) row(mine, 6).findViewById(R.id.ssu_evaluate)).getText().toString());
        assertEquals(View.GONE, row(mine, 6).findViewById(R.id.chipGroup_ll).getVisibility());
        assertNotNull(withText(row(mine, 8), "评价提交后不可修改，感谢您的反馈"));
    }

    @Test
    public void anOrderReviewedFromTheOrderListShowsInMyReview() throws Exception {
        RecyclerView waiting = list(OrderListsActivityTest.open("unevaluate"), "unevaluate");
        View order = card(waiting, "2026-12-02 09:00:00");
        // Before the review is sent, the card offers no "查看评价".
        assertFalse(OrderListsActivityTest.texts(order).contains("查看评价"));
        // The form is opened from the card's "去评价" button, so the order id comes from the list's
        // intent.
        StartEvaluateActivity form = StartEvaluateActivityTest.openForm(started(() -> click(order, "去评价")));
        rateOrder(form, 4);
        tap(withText(row(form, 0), "服务周到"));
        StartEvaluateActivityTest.submit(form, "300002");

        RecyclerView all = list(OrderListsActivityTest.open("all"), "all");
        // On the "all" list, the same card now leads to the review page.
        MineEvaluateActivity mine = openMine(started(() -> click(card(all, "2026-12-02 09:00:00"), "查看评价")));
        assertEquals(4, litStars(row(mine, 0).findViewById(R.id.ratingBar)));
        assertNotNull(withText(row(mine, 0), "服务周到"));
    }

    @Test
    public void anOrderNeverReviewedHasNoReviewToShow() throws Exception {
        // 100001 is 13800000001's order still to pay.
        ShopServerTestSupport.logIn(server, "13800000001");
        // Built directly instead of through openMine, because no rows ever arrive and that wait
        // would not end.
        MineEvaluateActivity mine = Robolectric.buildActivity(MineEvaluateActivity.class,
                routed("mall2c:///mineEvaluate", "100001")).setup().get();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("订单暂不可评价"));
        // The server's refusal shows as a toast, and the list stays empty.
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.rl)).getAdapter().getItemCount());
    }
}
