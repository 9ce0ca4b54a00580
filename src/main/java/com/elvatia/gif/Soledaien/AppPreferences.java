/*
 * Wraps one private SharedPreferences file with a getter and setter per key, and every value is
 * stored as text. All setters go through put, which writes synchronously, so the value is saved by
 * the time the setter returns. Getters fall back to a default when a key was never written: null,
 * an empty string, or the text "false" or "true", depending on the key.
 */
package com.elvatia.gif.Soledaien;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, one text value a key, kept in SharedPreferences.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "com.elvatia.gif.prefs";
    SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // commit blocks until the write finishes and returns whether it succeeded, but that result
        // is dropped here.
        prefs.edit().putString(key, value).commit();
    }

    public String getVideoURI() {
        return prefs.getString("VideoURI", null);
    }

    public void setVideoURI(String videoURI) {
        put("VideoURI", videoURI);
    }

    public String getisRatingDialog() {
        return prefs.getString("isRatingDialog", null);
    }

    public void setisRatingDialog(String isRatingDialog) {
        put("isRatingDialog", isRatingDialog);
    }

    public void setFolderName(String folderName) {
        put("FolderName", folderName);
    }

    public String getActivityStatus() {
        // The default is the text "false", not a boolean, so a status that was never set reads as
        // that string.
        return prefs.getString("ActivityStatus", "false");
    }

    public void setActivityStatus(String activityStatus) {
        put("ActivityStatus", activityStatus);
    }

    public String getDownloadURL() {
        return prefs.getString("DownloadURL", "");
    }

    public void setDownloadURL(String downloadURL) {
        put("DownloadURL", downloadURL);
    }

    public String getFileName() {
        return prefs.getString("FileName", "");
    }

    public void setFileName(String fileName) {
        put("FileName", fileName);
    }

    public void setIsFirstTimeLoading(String isFirstTimeLoading) {
        put("IsFirstTimeLoading", isFirstTimeLoading);
    }

    public void setPipId(String pipId) {
        put("PipId", pipId);
    }

    public String getOneTime() {
        // A missing key reads as "true", so the first read on a fresh install gives "true" until
        // setOneTime stores something else.
        return prefs.getString("OneTime", "true");
    }

    public void setOneTime(String oneTime) {
        put("OneTime", oneTime);
    }

    public String getText() {
        return prefs.getString("Text", "");
    }

    public void setText(String text) {
        put("Text", text);
    }
}
