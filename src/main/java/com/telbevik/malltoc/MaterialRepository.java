/*
 * Fetches the material config by subscribing to the shared api's Observable and passing the
 * response to the given callback.
 */
package com.telbevik.malltoc;

public class MaterialRepository implements MaterialApiProvider {
    public void fetchConfig(MaterialRequest param, RequestCallback<ApiResponse<ServiceConfig>> resultCallback) {
        ObservableUtil.subscribe(api.getMaterialConfig(param), resultCallback);
    }
}
