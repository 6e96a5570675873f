/*
 * Implements the user session on UserSp preferences, which are created once per instance from the
 * app context. Each getter or setter reads or writes exactly one stored key, as written in the
 * code: getUserId returns tickets, getToken returns phone, getPhone returns unitId, getNickname
 * returns passportId, and getAvatarUrl returns openId. Check the key, not the method name, before
 * changing either side.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;

import com.telbevik.malltoc.prefs.UserSp;

public class GoodsFragment implements UserSession {
    private UserSp userSp;

    public GoodsFragment() {
        userSp = PrefsFactory.create(Mall2CApp.getInstance(), UserSp.class);
    }

    @Override
    public boolean isLoggedIn() {
        // Tickets that are empty or null both count as logged out.
        return !TextUtils.isEmpty(userSp.tickets().get());
    }

    @Override
    public String getUserId() {
        return userSp.tickets().get();
    }

    @Override
    public String getToken() {
        return userSp.phone().get();
    }

    @Override
    public String getPhone() {
        return userSp.unitId().get();
    }

    @Override
    public String getNickname() {
        return userSp.passportId().get();
    }

    @Override
    public String getAvatarUrl() {
        return userSp.openId().get();
    }

    /**
     * Writes the unionId key.
     */
    @Override
    public void setUserId( String userId) {
        userSp.unionId().set(userId);
    }

    /**
     * Writes the openId key, the same key getAvatarUrl reads.
     */
    @Override
    public void setSessionId( String sessionId) {
        userSp.openId().set(sessionId);
    }
    public void setTickets( String tickets) {
        userSp.tickets().set(tickets);
    }
    public void setUnitId( String unitId) {
        userSp.unitId().set(unitId);
    }
    public void setPassportId( String passportId) {
        userSp.passportId().set(passportId);
    }
    /**
     * Blanks tickets, unitId and passportId, which makes isLoggedIn false; phone, openId and
     * unionId stay as stored. It then resets the selected count and posts a LogoutEvent.
     */
    @Override
    public void clearSession() {
        setTickets("");
        setUnitId("");
        setPassportId("");
        SelectionState.setSelectedCount(0);
        LiveDataBus.getInstance().post(new LogoutEvent(true));
    }
}
