/*
 * Store "CommonSp" holds five String preferences: userAgreement, userPolicy, businessLicense,
 * loginAgreement and venueUrl.
 */
package com.telbevik.malltoc.prefs;

import com.telbevik.malltoc.Pref;
import com.telbevik.malltoc.PrefsName;

@PrefsName("CommonSp")
public interface CommonSp {
    Pref<String> userAgreement();
    Pref<String> userPolicy();
    Pref<String> businessLicense();

    Pref<String> loginAgreement();

    Pref<String> venueUrl();
}
