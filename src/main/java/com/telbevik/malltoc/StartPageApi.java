package com.telbevik.malltoc;

public interface StartPageApi {

    /**
     * EmptyPlaceholder has no fields, so Gson sends {} as the body.
     */
    @POST("page/get-start")
    Observable<ApiResponse<AdvertData>> getStartPage(@Body EmptyPlaceholder requestBody);
}
