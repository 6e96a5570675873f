/*
 * Bus event whose Boolean payload says whether login succeeded.
 */
package com.telbevik.malltoc;

public final class LoginEvent extends BusEvent<Boolean> {
    public LoginEvent(boolean isLoginSuccess) {
        super("0oOBo00Oo00oOBo0", isLoginSuccess);
    }
}
