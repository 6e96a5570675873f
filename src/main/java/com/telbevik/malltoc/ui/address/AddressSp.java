/*
 * Declares a string-valued address preference under the preference name AddressSp.
 */
package com.telbevik.malltoc.ui.address;

import com.telbevik.malltoc.Pref;
import com.telbevik.malltoc.PrefsName;

@PrefsName("AddressSp")
public interface AddressSp {
    Pref<String> address();
}
