package com.elvatia.gif.Reginalnter;

/**
 * One catalog row: its letter (ATOZ) and the file name of the video or wallpaper.
 */
public class CatalogItem {
    String atoz;
    String videoName;

    public CatalogItem(String atoz, String videoName) {
        this.atoz = atoz;
        this.videoName = videoName;
    }

    public String getATOZ() {
        return atoz;
    }

    public String getVideoName() {
        return videoName;
    }
}
