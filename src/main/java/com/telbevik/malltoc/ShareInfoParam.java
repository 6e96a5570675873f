/*
 * Mutable holder for share title, description, link and image list, filled through setters. It has
 * no Gson key annotations, and every field stays null until its setter runs; setShareImages stores
 * the given list reference rather than a copy.
 */
package com.telbevik.malltoc;

import java.util.List;

//分享信息
public class ShareInfoParam {
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private List<String> shareImages;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public List<String> getShareImages() {
        return shareImages;
    }

    public void setShareImages(List<String> shareImages) {
        this.shareImages = shareImages;
    }
}
