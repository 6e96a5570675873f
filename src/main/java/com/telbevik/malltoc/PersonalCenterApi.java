package com.telbevik.malltoc;

public interface PersonalCenterApi {
    /**
     * Bound to "page/personal-center"; the payload type is PersonalCenter wrapped in ApiResponse.
     */
    @byt(a = "page/personal-center")
    bjx<ApiResponse<PersonalCenter>> fetchPersonalCenter();
}
