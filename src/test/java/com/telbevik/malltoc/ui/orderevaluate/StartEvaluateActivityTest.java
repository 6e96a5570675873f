/*
 * Tests the review form and also provides the helpers the other review tests use. Those helpers
 * turn a route into an intent, open the form and wait for its rows, find a row or a view by text,
 * tap, rate and submit. A tapped view drains the main looper, so its effects are visible at once.
 * The server records what was sent, and the tests compare that record as JSON against the taps
 * they made.
 */
package com.telbevik.malltoc.ui.orderevaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.orderevaluate.startevaluate.StartEvaluateActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.EvaluateHandlers;
import stubserver.OrderHandlers;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class StartEvaluateActivityTest {
    /**
     * The user logged in for these tests, shared with MineEvaluateActivityTest.
     */
    static final String PHONE = "13900000002";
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
        ShopServerTestSupport.logIn(server, PHONE);
    }

    /** The intent a route of the order list's review buttons starts, as the app sends it. */
    static Intent routed(String url, String orderId) {
        // Drains intents started earlier, so the one returned below is the one this route
        // launched.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Router.build(RuntimeEnvironment.getApplication(), url).withParam("orderId", orderId).navigate();
        // Navigation may post work to the main thread, and idling runs it before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The review form of an order, once its rows have arrived. */
    static StartEvaluateActivity openForm(String orderId) throws Exception {
        return openForm(routed("mall2c:///startEvaluate", orderId));
    }

    static StartEvaluateActivity openForm(Intent intent) throws Exception {
        StartEvaluateActivity form = Robolectric.buildActivity(StartEvaluateActivity.class, intent).setup().get();
        RecyclerView list = form.findViewById(R.id.rl);
        // Waits for rows, then lays the list out at 1000 by 5000 so every row has a bound view.
        ShopServerTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return form;
    }

    /** The row of the list at an adapter position. */
    static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the list
        // must have been laid out first, as openForm and openMine do.
        return ((RecyclerView) activity.findViewById(R.id.rl)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view showing a text inside a row. */
    static View withText(View root, String text) {
        // Searches depth-first and returns the first view whose text equals the given text
        // exactly. It returns null when none matches, which tests use to check that a tag is
        // absent.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the n-th star of the order's rating row (row 0). */
    static void rateOrder(Activity form, int stars) {
        // Stars are counted from 1, so the n-th star is child n - 1 of the rating bar.
        tap(((ViewGroup) row(form, 0).findViewById(R.id.ratingBar)).getChildAt(stars - 1));
    }

    /** Sends the form and waits for the server's answer. */
    static void submit(Activity form, String orderId) throws Exception {
        // Gets the server from ShopServerTestSupport, so this static helper works without a test
        // class's field.
        ShopServer shop = ShopServerTestSupport.startServer();
        tap(form.findViewById(R.id.commit_rl));
        // Done only when the server has stored the review and the form is finishing, so callers
        // can read both the stored JSON and the next intent.
        ShopServerTestSupport.waitUntil(() -> EvaluateHandlers.review(shop, orderId) != null && form.isFinishing());
    }

    @Test
    public void reviewsTheDeliveryAndEachGoodsItemWithTags() throws Exception {
        StartEvaluateActivity form = openForm("300001");
        rateOrder(form, 5);
        // Rating the order enables the commit button.
        assertTrue(form.findViewById(R.id.commit_tv).isEnabled());
        tap(withText(row(form, 0), "送货准时"));
        tap(withText(row(form, 0), "包装完好"));
        // rows: order, gap, apples, line, milk, line
        tap(row(form, 2).findViewById(R.id.ssu_evaluate_praise));
        tap(withText(row(form, 2), "很新鲜"));
        tap(row(form, 4).findViewById(R.id.ssu_evaluate_bad));
        tap(withText(row(form, 4), "分量不足"));
        submit(form, "300001");

        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("/evaluateComplete", shadowOf(form).getNextStartedActivity().getData().getPath());
        JsonObject sent = EvaluateHandlers.review(server, "300001");
        // Five stars are sent as star_score 30, with the two delivery tags that were tapped.
        assertEquals("{\"tag_ids\":[141,143],\"star_score\":30}", sent.get("order_evaluate_info").toString());
        // Praise is sent as 30 and bad as 10, each with only the tag picked under it.
        assertEquals("[{\"order_item_id\":\"300001-1001\",\"star_score\":30,\"tag_ids\":[301]},"
                + "{\"order_item_id\":\"300001-1002\",\"star_score\":10,\"tag_ids\":[202]}]", sent.get("ssu_evaluate_list").toString());
    }

    @Test
    public void submittingWithoutRatingTheOrderShowsThePromptAndSendsNothing() throws Exception {
        StartEvaluateActivity form = openForm("300002");
        tap(row(form, 2).findViewById(R.id.ssu_evaluate_praise));
        assertFalse(form.findViewById(R.id.commit_tv).isEnabled());
        tap(form.findViewById(R.id.commit_rl));
        // Waiting and then idling lets the toast and any request run before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请给订单打分哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(EvaluateHandlers.review(server, "300002"));
    }

    @Test
    public void rulesOfTheForm() throws Exception {
        StartEvaluateActivity form = openForm("300006");
        // A new star count drops the tags picked and offers that count's tags.
        rateOrder(form, 5);
        tap(withText(row(form, 0), "送货准时"));
        // Going from 5 stars to 2 removes the "送货准时" tag that was picked, because that tag is no
        // longer offered.
        rateOrder(form, 2);
        assertNull(withText(row(form, 0), "送货准时"));
        tap(withText(row(form, 0), "包装破损"));
        // Changing an item from praise to bad sends it as bad, without the praise tags.
        tap(row(form, 2).findViewById(R.id.ssu_evaluate_praise));
        tap(withText(row(form, 2), "很新鲜"));
        tap(row(form, 2).findViewById(R.id.ssu_evaluate_bad));
        // An item left unrated is not sent.
        submit(form, "300006");

        JsonObject sent = EvaluateHandlers.review(server, "300006");
        // Two stars are sent as 15, and only the tag picked after the change is included.
        assertEquals("{\"tag_ids\":[112],\"star_score\":15}", sent.get("order_evaluate_info").toString());
        // Only item 1003 is sent, marked bad with no tags. The praise tag picked earlier is
        // dropped.
        assertEquals("[{\"order_item_id\":\"300006-1003\",\"star_score\":10,\"tag_ids\":[]}]", sent.get("ssu_evaluate_list").toString());
    }

    @Test
    public void errorsOfTheServerAreShownAndTheFormStays() throws Exception {
        // Another user's order is not loaded.
        StartEvaluateActivity other = Robolectric.buildActivity(StartEvaluateActivity.class,
                routed("mall2c:///startEvaluate", "300005")).setup().get();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("订单不存在"));
        // The other user's order leaves the list empty after the toast.
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.rl)).getAdapter().getItemCount());
        // An order reviewed from another form meanwhile is refused.
        StartEvaluateActivity first = openForm("300004");
        // Two forms open on the same order, and only the first one's submit is accepted.
        StartEvaluateActivity second = openForm("300004");
        rateOrder(first, 4);
        submit(first, "300004");
        rateOrder(second, 3);
        tap(second.findViewById(R.id.commit_rl));
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("该订单已评价"));
        assertFalse(second.isFinishing());
        // The stored score is still 25, from the first form's 4 stars, because the second form's 3
        // stars were refused.
        assertEquals(25, EvaluateHandlers.review(server, "300004").getAsJsonObject("order_evaluate_info").get("star_score").getAsInt());
    }
}
