package com.telbevik.malltoc;

import java.util.List;

/**
 * Address endpoints, each wrapped in ApiResponse. Delete and change reply with LocationInfo, not
 * AddressInfo.
 */
public interface AddressApiService {

    @ApiPath("corp/get-receivelist-by-unit-id")
    Observable<ApiResponse<List<AddressInfo>>> getReceiveList();

    @ApiPath("corp/add-receive")
    Observable<ApiResponse<AddressInfo>> addReceive(@Body AddressInfo param);

    @ApiPath("corp/delete-receive")
    Observable<ApiResponse<LocationInfo>> deleteReceive(@Body AddressSimpleParam param);

    @ApiPath("location/get-address-info")
    Observable<ApiResponse<LocationInfo>> getAddressInfo(@Body LatLngParam param);

    @ApiPath("location/get-administrative-city")
    Observable<ApiResponse<List<CityInfo>>> getAdministrativeCity();

    @ApiPath("corp/change-receive")
    Observable<ApiResponse<LocationInfo>> changeReceive(@Body AddressInfo param);

    @ApiPath("location/get-area-info")
    Observable<ApiResponse<List<AddressAreaInfo>>> getAreaInfo(@Body LatLngParam param);

}
