package com.telbevik.malltoc;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page data: its sections, in display order, and the page's background. Each section is kept
 * as raw JSON, an object whose "code" says which kind it is, so the home page picks the parser
 * for it. A field is null when its key is missing from the JSON.
 */
public class HomePageResponse {

    @SerializedName("sections")
    private List<JsonElement> sections;
    @SerializedName("bgColorStart")
    private String bgColorStart;
    @SerializedName("bgColorEnd")
    private String bgColorEnd;
    @SerializedName("bgImg")
    private String bgImg;

    public List<JsonElement> getSections() {
        return sections;
    }

    public String getBgColorStart() {
        return bgColorStart;
    }

    public String getBgColorEnd() {
        return bgColorEnd;
    }

    public String getBgImg() {
        return bgImg;
    }
}
