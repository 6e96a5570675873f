/*
 * View side of SearchPresenter: loading state, failures, default and hot words, history, and
 * keyword result pages with their page numbers.
 */
package com.telbevik.malltoc;

import java.util.List;

public interface SearchCallback {

    void setLoading(boolean loading);

    void onFailure(BaseResponse response);

    void onThrowable(Throwable t);

    void onDefaultWords(String defaultWord, List<SearchWord> hotWords);

    void onHistory(List<SearchWord> history);

    void onResult(ApiResponse<KeywordResult> response, int pageNum);
}
