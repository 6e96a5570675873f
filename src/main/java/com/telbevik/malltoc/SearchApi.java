/*
 * Retrofit endpoints for search: the search page with its default and hot words, and one page of
 * goods for a keyword. Both post a JSON body.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface SearchApi {

    @POST(value = "/search/get-page")
    Observable<ApiResponse<SearchPage>> getDefaultWords(@Body DefaultWordsRequest request);

    @POST(value = "/search/get-list-by-keyword")
    Observable<ApiResponse<KeywordResult>> getKeywordList(@Body KeywordRequest request);

}
