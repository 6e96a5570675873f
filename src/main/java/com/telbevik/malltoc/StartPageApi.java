/*
 * Retrofit endpoint for the start page data, posted with an empty JSON object as its body.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface StartPageApi {

    @POST("page/get-start")
    Observable<ApiResponse<AdvertData>> getStartPage(@Body EmptyPlaceholder requestBody);
}
