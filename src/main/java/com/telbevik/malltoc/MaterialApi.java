package com.telbevik.malltoc;

import java.util.List;

/**
 * Endpoint declarations for material data; both calls take a MaterialRequest.
 */
public interface MaterialApi {
    @byt(a = "/material/config")
    bjx<ApiResponse<ServiceConfig>> getMaterialConfig(@byf MaterialRequest param);

    @byt(a = "/material/agreement")
    bjx<ApiResponse<List<LinkItem>>> getMaterialAgreement(@byf MaterialRequest param);
}
