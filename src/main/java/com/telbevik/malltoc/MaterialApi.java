/*
 * Retrofit service that posts a MaterialRequest body to two endpoints. One returns a ServiceConfig
 * and the other a list of LinkItem, each wrapped in ApiResponse and emitted by an RxJava
 * Observable.
 */
package com.telbevik.malltoc;

import java.util.List;
import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface MaterialApi {
    @POST(value = "/material/config")
    Observable<ApiResponse<ServiceConfig>> getMaterialConfig(@Body MaterialRequest param);

    @POST(value = "/material/agreement")
    Observable<ApiResponse<List<LinkItem>>> getMaterialAgreement(@Body MaterialRequest param);
}
