/*
 * Retrofit service that posts a PushRequestParam to bind the device for push messages and returns
 * an ApiResponse with an Object payload.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface MessageApi {
    @POST(value = "/message/device-bind")
    Observable<ApiResponse<Object>> bindDevice(@Body PushRequestParam param);
}
