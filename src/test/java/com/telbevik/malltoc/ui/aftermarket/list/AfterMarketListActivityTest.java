/*
 * Robolectric tests for the after-sale list opened through its refund-tab route against the stub
 * shop server. One test signs in a user with many applications and checks newest-first order,
 * paging when the last row is reached, and the returnId that a row's detail button passes on. The
 * other checks that a guest's route leads to LoginActivity and that a user with no applications
 * sees the empty text.
 */
package com.telbevik.malltoc.ui.aftermarket.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.aftermarket.AfterSaleTestSupport;
import com.telbevik.malltoc.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AfterMarketListActivityTest {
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

    /** The list as the mine page's after-sale entry opens it. */
    private static Intent openList() {
        // For a guest, the route returns a LoginActivity intent instead of the list.
        return AfterSaleTestSupport.open("mall2c:///afterMarket", request -> request.param("tabId", "refund"));
    }

    /**
     * The row is scrolled into view and the looper idled first, because an unbound row has no view
     * holder and reading it would fail with a NullPointerException.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theApplicationsShowNewestFirstAPageAtATime() throws Exception {
        ShopServerTestSupport.logIn(server, "13700000101");
        AfterMarketListActivity activity = Robolectric.buildActivity(AfterMarketListActivity.class, openList()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds 10 applications.
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("全麦面包", text(list, 0, R.id.goods_name));
        // Newest first: row 0 is the most recent application, which was rejected; row 1 was
        // refunded.
        assertEquals("审核驳回", text(list, 0, R.id.status));
        assertEquals("退款成功", text(list, 1, R.id.status));

        // Scrolling to the last loaded row loads the next page. The list grows from 10 to 12, so
        // that page adds 2.
        list.scrollToPosition(9);
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("鲜牛奶", text(list, 11, R.id.goods_name));
        assertEquals("1L", text(list, 11, R.id.weighet));
        list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.find_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last row is the oldest record, and its detail button passes RT0001.
        assertEquals("RT0001", shadowOf(activity).getNextStartedActivity().getStringExtra("returnId"));
    }

    @Test
    public void aGuestIsSentToLoginAndAUserWithoutApplicationsSeesTheEmptyText() throws Exception {
        // Without signing in, the route leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), openList().getComponent().getClassName());

        ShopServerTestSupport.logIn(server, "13700000104");
        AfterMarketListActivity activity = Robolectric.buildActivity(AfterMarketListActivity.class, openList()).setup().get();
        // Waits for the refresh layout to be hidden, then for the empty text "暂无售后记录" to appear in
        // the window.
        ShopServerTestSupport.waitUntil(() -> activity.findViewById(R.id.swipeRefreshLayout).getVisibility() != android.view.View.VISIBLE);
        ShopServerTestSupport.waitUntil(() -> shadowOf(activity.getWindow().getDecorView()).innerText().contains("暂无售后记录"));
    }
}
