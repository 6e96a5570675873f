/*
 * Gson model of the upgrade check reply returned by UpgradeApi. title and url are private and
 * readable only through getters, while type, description and versionCode are public as well.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {
    @SerializedName("title")
    private String title;

    @SerializedName("type")
    public Integer type;

    @SerializedName("description")
    public String description;

    @SerializedName("url")
    private String url;

    @SerializedName("version_code")
    public Integer versionCode;

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The output uses its own labels rather than the JSON keys and leaves out title.
        return "AppUpdateInfo{" +
                "update_type=" + type +
                ", version_description='" + description + '\'' +
                ", downloadUrl='" + url + '\'' +
                ", version_code=" + versionCode +
                '}';
    }
}
