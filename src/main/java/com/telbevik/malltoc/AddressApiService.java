/*
 * Declares Retrofit endpoints for receiving addresses, cities and location lookups. Each method
 * issues one POST and emits the server's ApiResponse envelope through an RxJava Observable.
 * getAddresses and getCities send no body; every other method serializes its parameter as the
 * request body.
 */
package com.telbevik.malltoc;

import java.util.List;
import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.Observable;

public interface AddressApiService {

    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the base URL's
     * path.
     */
    @POST("corp/get-receivelist-by-unit-id")
    Observable<ApiResponse<List<AddressInfo>>> getAddresses();

    @POST("corp/add-receive")
    Observable<ApiResponse<AddressInfo>> addAddress(@Body AddressInfo param);

    @POST("corp/delete-receive")
    Observable<ApiResponse<LocationInfo>> deleteAddress(@Body AddressSimpleParam param);

    @POST("location/get-address-info")
    Observable<ApiResponse<LocationInfo>> locate(@Body LatLngParam param);

    @POST("location/get-administrative-city")
    Observable<ApiResponse<List<CityInfo>>> getCities();

    @POST("corp/change-receive")
    Observable<ApiResponse<LocationInfo>> updateAddress(@Body AddressInfo param);

    @POST("location/get-area-info")
    Observable<ApiResponse<List<AddressAreaInfo>>> getAreaInfo(@Body LatLngParam param);

}
