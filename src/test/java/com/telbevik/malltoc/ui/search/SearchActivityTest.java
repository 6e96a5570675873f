/*
 * Exercises the search page against the stub shop server. open routes to the page and waits for
 * the box's hint. search types a keyword, fires the keyboard's search action and drains the main
 * looper. list reads the shown texts of the page's recycler view. Tests cover hot words, results,
 * answers arriving out of order, history order and its ten-word cap, clearing, blank and no-result
 * searches, and a result opening the goods page. There is no per-test reset in this class.
 */
package com.telbevik.malltoc.ui.search;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telbevik.malltoc.ApiConfig;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.goodsdetail.GoodsDetailActivity;
import com.telbevik.malltoc.ui.goodsdetail.GoodsDetailActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server handle isn't kept, as no test here reads server state.
        ShopServerTestSupport.startServer();
    }

    /** Opens the search page with the intent the home page's search bar sends. */
    static SearchActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.open(app, "mall2c:///search");
        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = activity.findViewById(R.id.etSearch);
        // Tests start typing only after the box has a hint, the word an empty search falls back
        // to.
        ShopServerTestSupport.waitUntil(() -> box.getHint() != null);
        return activity;
    }

    static List<String> list(SearchActivity activity) {
        return texts(activity.findViewById(R.id.recyclerview));
    }

    static void search(SearchActivity activity, String keyword) throws Exception {
        EditText box = activity.findViewById(R.id.etSearch);
        box.setText(keyword);
        // IME_ACTION_SEARCH goes through the box's editor action handling, as the keyboard key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs the work the page posted on the main thread; server replies may still be
        // pending, so callers wait for results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theSearchPageShowsTheDefaultAndHotWords() throws Exception {
        SearchActivity activity = open();
        assertEquals("苹果", ((EditText) activity.findViewById(R.id.etSearch)).getHint().toString());
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("鸡蛋"));
        assertTrue(list(activity).containsAll(List.of("热门搜索", "草莓", "牛奶", "新品推荐")));
    }

    @Test
    public void aSearchListsTheGoodsTheServerFinds() throws Exception {
        SearchActivity activity = open();
        search(activity, "苹果");
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("黄元帅苹果"));
        assertTrue(list(activity).containsAll(List.of("红富士苹果", "12.80", "已售罄")));
        assertFalse(list(activity).contains("鲜牛奶"));

        search(activity, "牛奶");
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("鲜牛奶"));
        assertFalse(list(activity).contains("黄元帅苹果"));
    }

    @Test
    public void aWordSearchedBeforeTheLastAnswerListsOnlyItsOwnGoods() throws Exception {
        SearchActivity activity = open();
        EditText box = activity.findViewById(R.id.etSearch);
        box.setText("苹果");
        // Both searches fire before any answer is handled, so the page must show only the later
        // word's goods even if the earlier answer lands last.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("牛奶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("鲜牛奶"));
        assertFalse(list(activity).contains("黄元帅苹果"));
    }

    @Test
    public void aResultOpensTheGoodsThatWasFound() throws Exception {
        SearchActivity activity = open();
        search(activity, "苹果");
        View list = activity.findViewById(R.id.recyclerview);
        ShopServerTestSupport.waitUntil(() -> find(list, "黄元帅苹果") != null);
        View row = find(list, "黄元帅苹果");
        // Climbs from the matching text to the list's direct child, the row view whose click the
        // list handles.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row's click starts the goods page; its intent is built into a real activity to check
        // it shows the goods that was found.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, opened).setup().get();
        GoodsDetailActivityTest.loaded(page);
        assertEquals("黄元帅苹果", GoodsDetailActivityTest.title(page));
    }

    @Test
    public void historyRecordsSearchesAndIsCleared() throws Exception {
        SearchActivity first = open();
        search(first, "苹果");
        ShopServerTestSupport.waitUntil(() -> list(first).contains("红富士苹果"));
        search(first, "牛奶");
        ShopServerTestSupport.waitUntil(() -> list(first).contains("鲜牛奶"));

        SearchActivity activity = open();
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("历史搜索"));
        List<String> shown = list(activity);
        // History words start two entries after their header and run newest first: 牛奶, then 苹果.
        assertEquals(shown.indexOf("历史搜索") + 2, shown.indexOf("牛奶"));
        assertEquals(shown.indexOf("牛奶") + 1, shown.indexOf("苹果"));

        // Clearing must hide the history section at once.
        activity.findViewById(R.id.tvClearHistory).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(list(activity).contains("历史搜索"));
        // A newly opened page shows no history either, so the clear also reaches stored history.
        assertFalse(list(open()).contains("历史搜索"));
    }

    @Test
    public void anEmptyBoxSearchesTheDefaultWord() throws Exception {
        SearchActivity activity = open();
        // A blank keyword is replaced by the hint word, which is written into the box and
        // searched.
        search(activity, "   ");
        assertEquals("苹果", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("红富士苹果"));
    }

    @Test
    public void aWordWithNoGoodsShowsTheEmptyState() throws Exception {
        SearchActivity activity = open();
        search(activity, "榴莲");
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("抱歉、暂未找到相关商品"));
    }

    /**
     * Depth-first search for the first shown TextView whose text equals text. Returns null when
     * none matches, so callers can wait on it.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void historyKeepsTheTenNewestWordsAndMovesARepeatedWordToTheFront() throws Exception {
        SearchActivity first = open();
        // Eleven searches overflow the ten-word history, then 词5 is searched again; searches with
        // no results still record their word.
        for (int i = 1; i <= 11; i++) {
            search(first, "词" + i);
        }
        search(first, "词5");
        // Waiting for the empty state lets the last search finish before a new page reads history.
        ShopServerTestSupport.waitUntil(() -> list(first).contains("抱歉、暂未找到相关商品"));

        SearchActivity activity = open();
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("历史搜索"));
        List<String> shown = list(activity);
        int at = shown.indexOf("历史搜索") + 2;
        // 词5 moves to the front without a second copy, the rest stay newest first, and 词1, the
        // oldest of eleven, drops out.
        assertEquals(List.of("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"), shown.subList(at, at + 10));
        assertFalse(shown.contains("词1"));
    }

    @Test
    public void aHotWordWithAnActionRunsItAndAPlainOneIsSearched() throws Exception {
        SearchActivity activity = open();
        ShopServerTestSupport.waitUntil(() -> find(activity.findViewById(R.id.recyclerview), "新品推荐") != null);
        // A hot word with an action runs it, here a toast, and leaves the box empty.
        find(activity.findViewById(R.id.recyclerview), "新品推荐").performClick();
        assertEquals("新品上架啦", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());

        // A plain hot word is copied into the box and searched.
        find(activity.findViewById(R.id.recyclerview), "草莓").performClick();
        assertEquals("草莓", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
        ShopServerTestSupport.waitUntil(() -> list(activity).contains("丹东草莓"));
    }
}
