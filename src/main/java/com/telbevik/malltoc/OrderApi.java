/*
 * Retrofit interface for the order endpoints: listing orders by status with paging, and cancelling
 * an order. Each call posts a JSON body and emits the wrapped reply as an RxJava Observable, and
 * the nested request classes set the body fields through their Gson keys.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;
import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface OrderApi {
    @POST(value = "/order/list")
    Observable<ApiResponse<OrderListPage>> listOrders(@Body OrderListRequest request);

    @POST(value = "/order/cancel")
    Observable<ApiResponse<ErrorMessage>> cancelOrder(@Body CancelOrderRequest cancelOrderRequest);

    /**
     * page and perPage are sent exactly as given, with no range check made here.
     */
    class OrderListRequest {
        @SerializedName("status")
        private String status;
        @SerializedName("page")
        private int page;
        @SerializedName("per_page")
        private int perPage;

        public OrderListRequest(String status, int page, int perPage) {
            this.status = status;
            this.page = page;
            this.perPage = perPage;
        }
    }

    class CancelOrderRequest {
        /**
         * Every cancel request carries return_way 2; only the order id comes from the caller.
         */
        @SerializedName("return_way")
        private int returnWay = 2;
        @SerializedName("order_id")
        private String orderId;

        public CancelOrderRequest(String orderId) {
            this.orderId = orderId;
        }
    }
}
