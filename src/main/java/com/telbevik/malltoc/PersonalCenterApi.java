/*
 * Retrofit declaration of a parameterless POST to page/personal-center, returning a PersonalCenter
 * wrapped in ApiResponse as an RxJava Observable.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import io.reactivex.Observable;

public interface PersonalCenterApi {
    @POST(value = "page/personal-center")
    Observable<ApiResponse<PersonalCenter>> fetchPersonalCenter();
}
