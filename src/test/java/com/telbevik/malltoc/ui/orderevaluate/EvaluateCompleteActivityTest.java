/*
 * Opens the review-complete page with the intent its route produces, logged in as the orders'
 * user. It then checks that the page's list holds the thanks text followed by orders still waiting
 * for review. The list is measured and laid out on every poll, so rows that arrive later are bound
 * before their texts are read.
 */
package com.telbevik.malltoc.ui.orderevaluate;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.orderevaluate.evaluatecomplete.EvaluateCompleteActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluateCompleteActivityTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
        ShopServerTestSupport.logIn(server, "13800000001");
    }

    /** Opened as the review form opens it once a review is sent: the thanks, then the orders still to review. */
    @Test
    public void theCompletePageThanksAndListsTheOrdersStillToReview() throws Exception {
        EvaluateCompleteActivity page = Robolectric.buildActivity(EvaluateCompleteActivity.class,
                StartEvaluateActivityTest.routed("mall2c:///evaluateComplete", "100201")).setup().get();
        ViewGroup refresh = page.findViewById(R.id.swipeRefreshLayout);
        RecyclerView rows = null;
        // Keeps the last RecyclerView among the refresh layout's children, so the lookup does not
        // depend on where the list sits in that layout.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            rows = refresh.getChildAt(i) instanceof RecyclerView ? (RecyclerView) refresh.getChildAt(i) : rows;
        }
        RecyclerView list = rows;
        ShopServerTestSupport.waitUntil(() -> {
            // A RecyclerView binds rows only during layout, so the list is measured and laid out
            // again on each poll to pick up newly arrived data.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            // Two or more "去评价" buttons mean the orders still to review have been loaded.
            return texts(list).stream().filter("去评价"::equals).count() >= 2;
        });
        List<String> shown = texts(rows);
        // The thanks text is checked inside the list, so it is one of the list's own rows.
        assertTrue(shown.toString(), shown.contains("评价成功，感谢您的反馈"));
    }
}
