package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry here): the listener a
 * {@link LocationClient} reports each fix to, on the main thread.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
