// Stand-in for the customer-service chat SDK's start parameters (the SDK is not on a public
// registry): the service's app key and the drawable of the chat page's title bar.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String appkey;
    private int titleImgId;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public int getTitleImgId() {
        return titleImgId;
    }

    public void setTitleImgId(int titleImgId) {
        this.titleImgId = titleImgId;
    }
}
