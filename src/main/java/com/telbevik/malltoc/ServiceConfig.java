/*
 * Holds service settings that Gson reads from the keys on its fields: user protocol and policy
 * values, customer service time and phone, a venue URL, and a kf action made of an int code and a
 * payload string. Any missing key leaves its field null, or 0 for the action code.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class ServiceConfig {
    @SerializedName("USER_PROTOCOL")
    private String userProtocol;
    @SerializedName("USER_POLICY")
    private String userPolicy;
    @SerializedName("kf_time")
    private String kfTime;
    @SerializedName("kf_tel")
    private String kfTel;
    @SerializedName("venue_url")
    private String venueUrl;
    @SerializedName("kf")
    private Action kf;

    public String getUserProtocol() {
        return userProtocol;
    }

    public String getUserPolicy() {
        return userPolicy;
    }

    public String getKfTime() {
        return kfTime;
    }

    public String getKfTel() {
        return kfTel;
    }

    public String getVenueUrl() {
        return venueUrl;
    }

    public Action getKf() {
        return kf;
    }

    /**
     * Action is a non-static inner class that holds the action code and payload read from the kf
     * key.
     */
    public class Action {
        @SerializedName("action")
        private int action;
        @SerializedName("payload")
        private String payload;

        public int getAction() {
            return action;
        }

        public String getPayload() {
            return payload;
        }
    }
}
