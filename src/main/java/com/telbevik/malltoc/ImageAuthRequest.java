package com.telbevik.malltoc;

/**
 * 上传文件图片获取权限API
 */
public class ImageAuthRequest {
}
