package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * What auth/composite-login returns: the session tickets and the user's ids. LoginPresenter stores
 * the four values.
 */
public class LoginResult {
    @SerializedName("phone")
    private String phone;
    @SerializedName("tickets")
    private String tickets;
    @SerializedName("unit_id")
    private String unitId;
    @SerializedName("passport_id")
    private String passportId;

    public String getPhone() {
        return phone;
    }

    public String getTickets() {
        return tickets;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPassportId() {
        return passportId;
    }
}
