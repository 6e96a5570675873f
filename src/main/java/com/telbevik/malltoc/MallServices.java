/*
 * Static trade and icon API services, created on first access, so NetManagerApi must be in the
 * service locator by then.
 */
package com.telbevik.malltoc;

public interface MallServices {
    final TradeApi settlementService = ((NetManagerApi) ServiceLocator.getService(NetManagerApi.class)).getService(TradeApi.class);
    final IconConfig payService = ((NetManagerApi) ServiceLocator.getService(NetManagerApi.class)).getService(IconConfig.class);
}
