/*
 * Fills event fields from two services looked up once, when the object is constructed, through
 * ServiceLocator. UserSession feeds getTimestamp, getUid and getSpm, and LocationProvider feeds
 * the two coordinate getters. A missing service makes its getters fall back to 0 or null, and the
 * other getters return fixed values.
 */
package com.telbevik.malltoc;

public class LocationAppInfo implements EventInfo {
    private final UserSession settingsSource = (UserSession) ServiceLocator.get(UserSession.class);
    private final LocationProvider locationSource = (LocationProvider) ServiceLocator.get(LocationProvider.class);

    @Override
    public int getCityId() {
        return 0;
    }

    @Override
    public long getTimestamp() {
        if (settingsSource != null) {
            try {
                // The session's phone string is parsed as a long. A null, blank or non-numeric
                // value throws inside the try and ends at 0.
                return Long.parseLong(settingsSource.getPhone());
            } catch (Exception e) {
            }
        }
        return 0;
    }

    @Override
    public long getUid() {
        if (settingsSource != null) {
            // Same pattern on the nickname: any parse failure is swallowed and 0 is returned.
            try {
                return Long.parseLong(settingsSource.getNickname());
            } catch (Exception e) {
            }
        }
        return 0;
    }

    @Override
    public String getSpm() {
        return settingsSource != null ? settingsSource.getAvatarUrl() : null;
    }

    @Override
    public String getLatitude() {
        // With no provider the result is null, and with a provider but no last location it is
        // "0.0".
        return locationSource != null ? String.valueOf(locationSource.getLastLocation() != null ? locationSource.getLastLocation().getLatitude() : 0.0) : null;
    }

    @Override
    public String getLongitude() {
        return locationSource != null ? String.valueOf(locationSource.getLastLocation() != null ? locationSource.getLastLocation().getLongitude() : 0.0) : null;
    }

    @Override
    public int getPageId() {
        return 12;
    }

    @Override
    public String getUrl() {
        return "1.5.0";
    }

    @Override
    public int getType() {
        return 0;
    }
}
