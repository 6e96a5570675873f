/*
 * Upload authorization returned before an image upload. AfterSaleRepositoryImpl posts the file to
 * imgServer as the URL and sends ossAuth and appCode as the Oss-Auth and App-Code headers.
 * toString prints these values for logging.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * 上传图片权限结果
 */
public class ImgAuthResponse {

    @SerializedName("oss_auth")
    public String ossAuth;
    @SerializedName("img_server")
    public String imgServer;
    @SerializedName("app_code")
    public String appCode;

    @Override
    public String toString() {
        return "AfterMarketGetImgAuthResponse{" +
                "oss_auth='" + ossAuth + '\'' +
                ", img_server='" + imgServer + '\'' +
                ", app_code='" + appCode + '\'' +
                '}';
    }
}
