/*
 * Exposes a shared MaterialApi built from the NetManagerApi in ServiceLocator when this interface
 * is first initialized.
 */
package com.telbevik.malltoc;

public interface MaterialApiProvider {
    MaterialApi api = ((NetManagerApi) ServiceLocator.get(NetManagerApi.class))
            .getService(MaterialApi.class);
}
