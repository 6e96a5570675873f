/*
 * Drives the home tab of the main activity under Robolectric against the shop server, which is
 * started once per class, and checks what the server's sections become on screen and where their
 * clicks lead. Each test goes through openHome, which waits for the fragment tagged /HOME and then
 * for its list to fill. Later steps read the started activities, toasts and shown dialogs that the
 * clicks leave behind. The package-visible helpers views, texts and withText walk the view tree.
 * An analytics singleton is reset after each test so that the next test's application builds its
 * own.
 */
package com.telbevik.malltoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.After;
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

/** The home tab as the app opens it: its sections, their clicks, recommendations, search, add to cart. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    /** Analytics keeps one instance per process, tied to the first test's application: each test's app makes its own. */
    @After
    public void forgetAnalytics() throws Exception {
        // Reflection sets the private static field named instance back to null; the name must
        // match the field in Analytics, or getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the app's main screen and waits until the home tab shows its sections and recommendations. */
    private static RecyclerView openHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the fragment and its view must exist before the list inside it can be looked up.
        ShopServerTestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("/HOME") != null
                && activity.getSupportFragmentManager().findFragmentByTag("/HOME").getView() != null);
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("/HOME");
        RecyclerView rv = home.getView().findViewById(R.id.rv);
        // The icon text shows that the sections arrived, and a count of at least 21 waits for the
        // list to grow past its first rows.
        ShopServerTestSupport.waitUntil(() -> texts(rv).contains("蔬菜") && rv.getAdapter().getItemCount() >= 21);
        return rv;
    }

    /**
     * Appends the view and then its descendants, depth first in child order, to out, and returns
     * out so that calls can be chained.
     */
    static List<View> views(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, new ArrayList<>())) {
            // Only shown views count, so text in a view that is gone or invisible, or inside such
            // a parent, is left out.
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** The shown text view with this text. */
    static View withText(View root, String text) {
        for (View v : views(root, new ArrayList<>())) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        // Putting the shown texts in the failure message tells which screen the test was actually
        // on.
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }

    /** Clicks the view, or the nearest holder of it that takes clicks. */
    static void click(View view) {
        // Climbs parents until one has a click listener, so a label inside a clickable cell clicks
        // the cell; some ancestor must have a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String nextRoute() {
        // Idling first runs any navigation the click posted; the intent taken is consumed, so each
        // call returns the next route in order, or null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** The home popup (CmsDialog) when it is showing; the update offer may show beside it. */
    private static Dialog popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The home popup is told apart from other shown dialogs by its ivCancel view.
            if (dialog.isShowing() && dialog.findViewById(R.id.ivCancel) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void dismissDialog() {
        // Every shown dialog is dismissed, the popup and any other, so that later clicks and
        // scrolls reach the list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @Test
    public void theHomePageShowsTheSectionsTheServerReturns() throws Exception {
        RecyclerView rv = openHome();
        List<String> texts = texts(rv);
        // icons, then the goods grid (the goods off sale marked), then recommended goods
        assertTrue(texts.toString(), texts.containsAll(List.of("蔬菜", "水果", "优惠", "活动", "青菜500g", "土豆500g", "黄瓜500g", "已售罄")));
        // The popup the server sends for home should be up once the page has loaded.
        assertTrue(popup() != null);
    }

    @Test
    public void aBannerIconOrPopupClickOpensItsPage() throws Exception {
        RecyclerView rv = openHome();
        // The popup's image opens its goods page first; then every dialog is closed so that the
        // list below can be clicked.
        popup().findViewById(R.id.iv).performClick();
        assertEquals("mall2c:///GOODS_DETAIL?id=1013", nextRoute());
        dismissDialog();

        click(withText(rv, "蔬菜"));
        assertEquals("mall2c:///CATEGORY?class1=102", nextRoute());
        click(withText(rv, "活动"));
        assertEquals("mall2c:///promotionDetail?activity_id=301", nextRoute());
        // This icon's action shows a toast with the text it carries instead of opening a page.
        click(withText(rv, "优惠"));
        assertEquals("今日满99减10", ShadowToast.getTextOfLatestToast());

        com.youth.banner.Banner banner = (com.youth.banner.Banner) views(rv, new ArrayList<>()).stream()
                .filter(v -> v instanceof com.youth.banner.Banner).findFirst().get();
        // The banner's first child is taken as its ViewPager and the pager's first child as a
        // page; clicking that page should open the goods it points to.
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) banner.getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals("mall2c:///GOODS_DETAIL?id=1008", nextRoute());
    }

    @Test
    public void recommendedGoodsLoadTheNextPageOnScroll() throws Exception {
        RecyclerView rv = openHome();
        dismissDialog();
        int firstPage = rv.getAdapter().getItemCount();
        // Scrolling by a huge distance reaches the end of the list, which should trigger loading
        // the next page.
        rv.scrollBy(0, 1_000_000);
        shadowOf(Looper.getMainLooper()).idle();
        ShopServerTestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > firstPage);
        // 36 goods on sale: 30 on page 1 (15 rows), 6 on page 2 (3 more rows)
        assertEquals(firstPage + 3, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 1_000_000);
        ShopServerTestSupport.waitUntil(() -> texts(rv).contains("薯片70g"));
        // past the last page nothing more comes
        rv.scrollBy(0, 1_000_000);
        // The pause gives any further request time to answer, so an unchanged count after it shows
        // that no further rows were added.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstPage + 3, rv.getAdapter().getItemCount());
    }

    @Test
    public void theSearchBarOpensSearch() throws Exception {
        RecyclerView rv = openHome();
        View root = rv.getRootView();
        root.findViewById(R.id.clSearch).performClick();
        assertEquals("mall2c:///search", nextRoute());
        // Clicking a second time shows the search bar keeps opening search, not only on the first
        // click.
        root.findViewById(R.id.clSearch).performClick();
        assertEquals("mall2c:///search", nextRoute());
    }

    @Test
    public void aGoodsCellAddsItsGoodsToTheCart() throws Exception {
        // A new cart session keeps the count checked at the end down to the two goods added here.
        stubserver.CartHandlers.newSession();
        RecyclerView rv = openHome();
        dismissDialog();
        List<View> carts = new ArrayList<>();
        List<View> offSale = new ArrayList<>();
        for (View v : views(rv, new ArrayList<>())) {
            // Every goods cell carries a cart button, and its visibility splits the cells into
            // goods that can be added and goods that are off sale.
            if (v.getId() == R.id.tvShoppingCart) {
                (v.getVisibility() == View.VISIBLE ? carts : offSale).add(v);
            }
        }
        // the goods off sale (黄瓜) offers no cart button
        assertFalse(offSale.isEmpty());
        carts.get(0).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("加入购物车成功"));
        // Resetting toasts makes the second wait need a new success toast rather than seeing the
        // first one again.
        ShadowToast.reset();
        carts.get(1).performClick();
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("加入购物车成功"));
        // Two different goods added give two selected entries.
        assertEquals(2, SelectionState.getSelectedCount());
    }
}
