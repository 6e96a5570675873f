/*
 * Request body holding an SSU id and two category ids for the promotion lookup.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class PromotionForSsuParam {

    @SerializedName("ssu_id")
    private String ssuId;
    /**
     * Nothing in this class assigns c1Id or c2Id, so they stay null unless set by reflection, such
     * as Gson.
     */
    @SerializedName("c1_id")
    private String c1Id;
    @SerializedName("c2_id")
    private String c2Id;

    public String getC1Id() {
        return c1Id;
    }

    public String getC2Id() {
        return c2Id;
    }

    public String getSsuId() {
        return ssuId;
    }

    public void setSsuId(String ssuId) {
        this.ssuId = ssuId;
    }

    @Override
    public String toString() {
        return "PromotionForSSUParam{" +
                "ssuId='" + ssuId + '\'' +
                ", c1Id='" + c1Id + '\'' +
                ", c2Id='" + c2Id + '\'' +
                '}';
    }
}
