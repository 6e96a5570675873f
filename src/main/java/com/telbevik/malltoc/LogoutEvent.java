/*
 * Bus event whose Boolean payload says whether logout succeeded.
 */
package com.telbevik.malltoc;

public final class LogoutEvent extends BusEvent<Boolean> {
    public LogoutEvent(boolean isLogoutSuccess) {
        super("o00oOBo00oOBo00O", isLogoutSuccess);
    }
}
