package com.brivotra.mysdk.model;

/**
 * One row of assets/more_apps_source/more_apps.json, mapped by Jackson.
 */
public class AppItem {
    private String name;

    /** Path of the icon inside the APK assets, e.g. "more_apps_source/icon.png". */
    private String bitmapAsset;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBitmapAsset() {
        return bitmapAsset;
    }

    public void setBitmapAsset(String bitmapAsset) {
        this.bitmapAsset = bitmapAsset;
    }
}
