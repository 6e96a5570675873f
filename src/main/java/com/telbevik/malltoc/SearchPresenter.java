/*
 * Links the search screen, SearchRepository and the SearchSp preferences. History is read locally
 * from a stored JSON list of strings. Default and hot words and keyword pages are fetched through
 * the repository. Results go back through SearchCallback. loadKeywordPage wraps each request in
 * setLoading(true) and setLoading(false).
 */
package com.telbevik.malltoc;

import com.telbevik.malltoc.prefs.SearchSp;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter {

    private SearchCallback view;
    private SearchRepository repository;

    private SearchSp searchSp;

    public SearchPresenter(SearchCallback callback, SearchSp sp) {
        this.view = callback;
        repository = new SearchRepository();
        searchSp = sp;
    }

    public void loadHistory() {
        String historyValue = searchSp.historyKeyword().get();
        // A null or empty parse result means no callback at all, so onHistory is not called with
        // an empty list.
        List<String> strings = SharedGsonUtil.parseList(historyValue, String.class);
        if (strings != null && strings.size() > 0) {
            if (strings.size() > 10) {
                // Only the first ten entries are kept: a stored list of 14 yields 10 chips.
                // subList is a view of the parsed list.
                strings = strings.subList(0, 10);
            }
            List<SearchWord> result = new ArrayList<>();
            for (String string : strings) {
                SearchWord word = new SearchWord();
                word.setContent(string);
                result.add(word);
            }
            view.onHistory(result);
        }
    }

    public void loadHotWords() {
        repository.fetchDefaultWords(new RequestCallback<ApiResponse<SearchPage>>() {
            @Override
            public void onSuccess(ApiResponse<SearchPage> response) {
                if (response != null) {
                    SearchPage page = response.getData();
                    // Success needs ret == 1 and non-null data. Any other ret, or missing data,
                    // reports the response's error; a null response reports onFailure(null).
                    if (response.getRet() == 1 && page != null) {
                        SearchWord defaultWord = page.getDefaultWord();
                        // Stays null when the page has no default word.
                        String defaultKeyword = null;
                        if (defaultWord != null) {
                            defaultKeyword = defaultWord.getContent();
                        }
                        List<SearchWord> hotWords = page.getHotWords();
                        view.onDefaultWords(defaultKeyword, hotWords);
                    } else {
                        view.onFailure(response.getError());
                    }
                } else {
                    view.onFailure(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onThrowable(throwable);
                AppLogger.logException(throwable);
            }
        });
    }

    public void loadKeywordPage(String keyword, int pageNum) {
        view.setLoading(true);
        repository.fetchKeywordList(keyword, pageNum, new RequestCallback<ApiResponse<KeywordResult>>() {
            @Override
            public void onSuccess(ApiResponse<KeywordResult> response) {
                view.setLoading(false);
                view.onResult(response, pageNum);
            }

            @Override
            public void onError(Throwable throwable) {
                view.setLoading(false);
                // On a thrown error, the view gets onResult with a null response and the same page
                // number, so it handles failures on the same path as results.
                view.onResult(null, pageNum);
                AppLogger.logException(throwable);
            }
        });
    }
}
