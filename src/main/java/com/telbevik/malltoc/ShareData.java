package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * Mini-program share settings (auth/get-mp-share-info): which mini program, the page it opens, the
 * web page used where the mini program is missing, and the program type.
 */
public class ShareData {
    @SerializedName("share_type")
    private int shareType;
    @SerializedName("mini_program_id")
    private String miniProgramId;
    @SerializedName("page_path")
    private String pagePath;
    @SerializedName("web_url")
    private String webUrl;

    public int getShareType() {
        return shareType;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
