package com.telbevik.malltoc;

/**
 * Search endpoints: default and hot words, then paged keyword results.
 */
public interface SearchApi {

    @ApiPath(value = "/search/get-page")
    bjx<ApiResponse<SearchPage>> getDefaultWords(@byf DefaultWordsRequest request);

    @ApiPath(value = "/search/get-list-by-keyword")
    bjx<ApiResponse<KeywordResult>> getKeywordList(@byf KeywordRequest request);

}
