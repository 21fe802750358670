/*
 * Gson-mapped holder for one banner entry, read from the JSON keys src, name, url and btn_label,
 * which RSSharePreference saves and reloads as a JSON string.
 */
package com.miravio.translator.kmen.model;

import com.google.gson.annotations.SerializedName;

public class BannerModel {
    @SerializedName("src")
    private String bannerImage;

    @SerializedName("name")
    private String bannerName;

    @SerializedName("url")
    private String bannerUrl;

    @SerializedName("btn_label")
    private String buttonLabel;

    public String getBannerImage() {
        return bannerImage;
    }

    /**
     * Returns the value of the url key, not the src value.
     */
    public String getBannerImageUrl() {
        return bannerUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }
}
