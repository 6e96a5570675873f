/*
 * Retrofit interface that posts a coupon model id and a source id and gets back, wrapped in
 * ApiResponse, the link for using that coupon.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface PromotionApi {
    @POST(value = "/promotion/go-use-link")
    Observable<ApiResponse<LinkWrapper>> goUseLink(@Body GoUseLinkRequest request);

    class GoUseLinkRequest {
        @SerializedName("coupon_model_id")
        private String couponModelId;
        // Serialized by Gson under its field name "b"
        private String b;

        /**
         * The caller's sourceId is the value that fills b.
         */
        public GoUseLinkRequest(String couponModelId, String sourceId) {
            this.couponModelId = couponModelId;
            this.b = sourceId;
        }
    }
}
