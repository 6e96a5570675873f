/*
 * Interface constant holding one SearchApi from NetManagerApi, shared by every implementer.
 */
package com.telbevik.malltoc;

public interface SearchApiHolder {

    SearchApi searchApi = ServiceLocator.get(NetManagerApi.class)
            .getService(SearchApi.class);

}
