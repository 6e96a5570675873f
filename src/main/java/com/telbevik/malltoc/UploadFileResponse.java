/*
 * Result of an image upload as passed to onUploadSuccess: a file id, the file URL parsed from
 * furl, and a request id. toString prints these values for logging.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

/**
 * 上传文件网络请求结果
 */
public class UploadFileResponse {

    @SerializedName("fid")
    public String fid;

    @SerializedName("furl")
    public String fileUrl;

    @SerializedName("requestId")
    public String requestId;

    @Override
    public String toString() {
        return "UploadFileResponse{" +
                "fid='" + fid + '\'' +
                ", furl='" + fileUrl + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
