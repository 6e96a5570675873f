/*
 * Robolectric tests for the after-sale detail page and the progress page it opens, run against the
 * stub shop server after signing in. A route with a returnId opens the detail page, and tapping
 * its state opens the progress timeline. The texts helper scrolls each row into view and joins
 * their texts, so assertions run on the whole page. The tests check a refunded record, a rejected
 * record with its reason, and that another user's record is refused with a toast.
 */
package com.telbevik.malltoc.ui.aftermarket.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.aftermarket.AfterSaleTestSupport;
import com.telbevik.malltoc.ui.aftermarket.progress.AfterSalesProgressActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AfterMarketDetailActivityTest {
    /**
     * Kept so each test can sign in, and in the second test sign in again as a different user.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /** The detail page as an order's after-sale button or the list's detail button opens it. */
    private static AfterMarketDetailActivity openDetail(String returnId, int rows) throws Exception {
        // The caller passes the row count it expects, and the method waits for it, so the page is
        // fully loaded before it is returned.
        Intent intent = AfterSaleTestSupport.open("mall2c:///afterMarketDetail", request -> request.param("returnId", returnId));
        AfterMarketDetailActivity activity = Robolectric.buildActivity(AfterMarketDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    /** The texts of a list's rows, in order, each row scrolled into view. */
    private static String texts(RecyclerView list) {
        // Returns one String with each row's text followed by " | ". This differs from
        // ShopServerTestSupport.texts, which other tests use.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows in view are bound, so each one is scrolled to and the looper idled before
            // findViewHolderForAdapterPosition is called; without that it could return null.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            texts.append(shadowOf(list.findViewHolderForAdapterPosition(i).itemView).innerText()).append(" | ");
        }
        return texts.toString();
    }

    /** Taps the state and opens the progress page it asks for. */
    private static AfterSalesProgressActivity openProgress(AfterMarketDetailActivity detail) throws Exception {
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_state).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AfterSalesProgressActivity.class.getName(), intent.getComponent().getClassName());
        AfterSalesProgressActivity progress = Robolectric.buildActivity(AfterSalesProgressActivity.class, intent).setup().get();
        RecyclerView steps = progress.findViewById(R.id.rv_progress);
        // At least one step must load before the progress page is returned.
        ShopServerTestSupport.waitUntil(() -> steps.getAdapter().getItemCount() > 0);
        return progress;
    }

    @Test
    public void aRefundedApplicationShowsItsRefundAndItsProgress() throws Exception {
        ShopServerTestSupport.logIn(server, "13700000101");
        // RT0011 is a refunded record and fills 5 rows.
        AfterMarketDetailActivity detail = openDetail("RT0011", 5);
        String page = texts((RecyclerView) detail.findViewById(R.id.recyclerView));
        assertTrue(page, page.contains("退款成功") && page.contains("退款已原路退回，请注意查收"));
        assertTrue(page, page.contains("红富士苹果") && page.contains("第11次申请：包装破损") && page.contains("¥12.80"));
        assertTrue(page, page.contains("少件/漏发") && page.contains("原路退回") && page.contains("400101") && page.contains("RT0011"));

        AfterSalesProgressActivity progress = openProgress(detail);
        RecyclerView steps = progress.findViewById(R.id.rv_progress);
        // The refunded record's timeline has exactly two steps.
        assertEquals(2, steps.getAdapter().getItemCount());
        String timeline = texts((RecyclerView) progress.findViewById(R.id.rv_progress));
        // The timeline is newest first: the refund step comes before the submission step.
        assertTrue(timeline, timeline.indexOf("退款成功") < timeline.indexOf("提交申请"));
        assertTrue(timeline, timeline.contains("客服留言：已退款至原支付账户") && timeline.contains("退款原因：少件/漏发")
                && timeline.contains("退款数量：1份") && timeline.contains("售后单号：RT0011"));
    }

    @Test
    public void aTurnedDownApplicationShowsWhyAndSomeoneElsesIsNotShown() throws Exception {
        ShopServerTestSupport.logIn(server, "13700000101");
        // RT0012 is a rejected record of the same user.
        AfterMarketDetailActivity detail = openDetail("RT0012", 5);
        AfterSalesProgressActivity progress = openProgress(detail);
        String timeline = texts((RecyclerView) progress.findViewById(R.id.rv_progress));
        // The rejection reason appears in the timeline, and the list stays visible.
        assertTrue(timeline, timeline.contains("审核驳回") && timeline.contains("失败原因：凭证不清晰"));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.rv_progress).getVisibility());

        // Signing in as another user and opening the first user's RT0011 must not show it.
        ShopServerTestSupport.logIn(server, "13700000105");
        Intent intent = AfterSaleTestSupport.open("mall2c:///afterMarketDetail", request -> request.param("returnId", "RT0011"));
        AfterMarketDetailActivity other = Robolectric.buildActivity(AfterMarketDetailActivity.class, intent).setup().get();
        // The page answers with the "售后单不存在" toast.
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("售后单不存在"));
        // The list stays empty for the other user.
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
