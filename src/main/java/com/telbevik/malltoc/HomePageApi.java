/*
 * Retrofit POST endpoint that returns the home page wrapped in ApiResponse.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import io.reactivex.Observable;

public interface HomePageApi {

    @POST(value = "/page/get-home")
    Observable<ApiResponse<HomePageResponse>> fetchHome();
}
