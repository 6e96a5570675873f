/*
 * Store "UserPrefs" holds six String preferences (tickets, unionId, passportId, openId, phone and
 * unitId) plus the Boolean isFirstOpen.
 */
package com.telbevik.malltoc.prefs;

import com.telbevik.malltoc.Pref;
import com.telbevik.malltoc.PrefsName;

@PrefsName("UserPrefs")
public interface UserSp {

    Pref<String> tickets();

    Pref<String> unionId();

    Pref<String> passportId();

    Pref<String> openId();

    Pref<String> phone();

    Pref<String> unitId();

    Pref<Boolean> isFirstOpen();
}
