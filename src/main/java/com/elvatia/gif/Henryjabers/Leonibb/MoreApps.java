package com.elvatia.gif.Henryjabers.Leonibb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The more-apps lists that Greentrf creates and Julianond fills, the icons' base URL, and the
 * store link of one app.
 */
public class MoreApps {
    public static ArrayList<MoreApp> allAppsArrayList, withBannersArrayList, withoutBannersArrayList, commonAllAppsArrayList;
    public static String PreviewURL;

    public static void getApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
