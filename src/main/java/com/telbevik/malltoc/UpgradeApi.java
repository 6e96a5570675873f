/*
 * Retrofit endpoint that posts an update request and returns the app update info.
 */
package com.telbevik.malltoc;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface UpgradeApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/upgrade/verify")
    Observable<ApiResponse<AppUpdateInfo>> checkUpgrade(@Body UpdateRequest requestBody);
}
