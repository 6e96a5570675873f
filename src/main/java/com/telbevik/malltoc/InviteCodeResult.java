/*
 * Gson model holding the invite code read from the JSON key invite_code.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class InviteCodeResult {

    @SerializedName("invite_code")
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

}
