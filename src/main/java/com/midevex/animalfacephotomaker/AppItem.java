/*
 * Mutable bean for one app entry that holds a name, an image URL and an app URL as strings. Each
 * getter returns what its setter last stored, or null if it was never set.
 */
package com.midevex.animalfacephotomaker;

public class AppItem {
    private String appName;
    private String imgUrl;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
