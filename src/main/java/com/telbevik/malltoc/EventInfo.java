/*
 * Read-only view of an event's page, time, user, tracking and location fields.
 */
package com.telbevik.malltoc;

public interface EventInfo{

    int getPageId();
    String getUrl();
    long getTimestamp();
    long getUid();
    String getSpm();
    int getType();
    int getCityId();
    String getLatitude();
    String getLongitude();
}
