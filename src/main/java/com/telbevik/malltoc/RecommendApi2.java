package com.telbevik.malltoc;

/**
 * Fetches one page of recommended goods for a channel.
 */
public interface RecommendApi2 {

    @byt(a = "/recommend/get-list")
    bjx<ApiResponse<RecommendResponse>> fetchRecommend(@byf PagedRequest pagedRequest);

}
