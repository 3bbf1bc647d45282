/*
 * Holds a version name and an APK URL, reachable both as public fields and through matching
 * getters and setters.
 */
package com.lanvavia.uhmsco.bean;

public class VersionBean {

    public String VersionName;
    public String apkUrl;

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
