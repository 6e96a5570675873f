/*
 * Gson model for one search word: the display content, plus an action int and a payload string as
 * sent by the server. History words are built locally with only the content set, leaving action at
 * 0 and payload null.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class SearchWord {

    @SerializedName("content")
    private String content;
    @SerializedName("action")
    private int action;
    @SerializedName("payload")
    private String payload;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAction() {
        return action;
    }

    public String getPayload() {
        return payload;
    }
}
