/*
 * Limits a popup to at most once per local calendar day, keeping the last show time and popup id
 * in CmsSp preferences. A call to shouldShow both answers the question and, when it answers true,
 * records the show.
 */
package com.telbevik.malltoc;

import com.telbevik.malltoc.prefs.CmsSp;

import java.util.Calendar;

public class AddressFragment implements AddressRouter {
    private CmsSp cmsSp;

    public AddressFragment() {
        cmsSp = PrefsFactory.create(Mall2CApp.getInstance(), CmsSp.class);
    }

    @Override
    public boolean shouldShow(String addressId) {
        long now = System.currentTimeMillis();
        long lastShowTime = cmsSp.lastPopupTime().get();
        // A stored time that is not before now, for example after the clock moved back, always
        // yields false.
        if (now > lastShowTime) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Example: last shown yesterday at 23:00 and called today at 08:00. Midnight today is
            // later, so the method returns true and stores 08:00. A second call today finds 08:00
            // not before midnight and returns false.
            if (lastShowTime < calendar.getTimeInMillis()) {
                cmsSp.popupId().set(addressId);
                cmsSp.lastPopupTime().set(now);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
