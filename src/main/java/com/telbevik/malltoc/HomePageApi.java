package com.telbevik.malltoc;

/**
 * Fetches the home page: its sections and its background colors and image.
 */
public interface HomePageApi {

    @byt(a = "/page/get-home")
    bjx<ApiResponse<HomePageResponse>> fetchHome();
}
