package com.telbevik.malltoc;

public interface UpgradeApi {

    /**
     * The leading '/' makes Retrofit resolve the path from the host root, which drops any path in
     * the base URL.
     */
    @POST("/upgrade/verify")
    Observable<ApiResponse<AppUpdateInfo>> checkUpgrade(@Body UpdateRequest requestBody);
}
