package com.elvatia.gif.Henryjabers.Leonibb;

/**
 * One entry of the more-apps list: its name, its package and its icon's file name on the server.
 */
public class MoreApp {
    String appName;
    String packageName;
    String icon;

    public MoreApp(String appName, String packageName, String icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }
}
