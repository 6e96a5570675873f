/*
 * Builds request bodies for the two search calls and subscribes them through ObservableUtil,
 * handing results to the caller's callback. It uses the searchApi constant inherited from
 * SearchApiHolder.
 */
package com.telbevik.malltoc;

public class SearchRepository implements SearchApiHolder {

    public void fetchDefaultWords(RequestCallback<ApiResponse<SearchPage>> callback) {
        ObservableUtil.subscribe(searchApi.getDefaultWords(new DefaultWordsRequest()), callback);
    }

    public void fetchKeywordList(String keyword, int pageNum, RequestCallback<ApiResponse<KeywordResult>> callback) {
        // Each keyword page asks for 30 results.
        int pageSize = 30;
        KeywordRequest request = new KeywordRequest(keyword, pageNum, pageSize);
        ObservableUtil.subscribe(searchApi.getKeywordList(request), callback);
    }

}
