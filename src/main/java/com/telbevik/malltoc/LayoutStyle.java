/*
 * Holds layout spacing and background settings that Gson reads from short JSON keys: mt, ms, pt,
 * pb, ps and is for margins, paddings and item spacing, and bgColorStart, bgColorEnd and bgImg for
 * the background. A missing numeric key leaves 0 and a missing string leaves null. Only item
 * spacing and the background fields have setters, so only those can be overridden after parsing.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class LayoutStyle {
    @SerializedName("mt")
    private int marginTop;
    @SerializedName("ms")
    private int marginStart;
    @SerializedName("pt")
    private int paddingTop;
    @SerializedName("pb")
    private int paddingBottom;
    @SerializedName("ps")
    private int paddingStart;
    @SerializedName("is")
    private int itemSpace;
    /**
     * Colours are kept as strings, and nothing here parses or checks them.
     */
    @SerializedName("bgColorStart")
    private String bgColorStart;
    @SerializedName("bgColorEnd")
    private String bgColorEnd;
    @SerializedName("bgImg")
    private String bgImg;

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public String getBgColorStart() {
        return bgColorStart;
    }

    public void setBgColorStart(String bgColorStart) {
        this.bgColorStart = bgColorStart;
    }

    public String getBgColorEnd() {
        return bgColorEnd;
    }

    public void setBgColorEnd(String bgColorEnd) {
        this.bgColorEnd = bgColorEnd;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
