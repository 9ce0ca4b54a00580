package com.elvatia.gif.Natasharown;

/**
 * Text helpers for the saved-videos list.
 */
public class TextHelper {

    /**
     * The text between the first open marker and the next close marker after it, or null when
     * either marker is missing.
     */
    public static String substringBetween(String text, String open, String close) {
        int start = text.indexOf(open);
        if (start == -1) {
            return null;
        }
        start += open.length();
        int end = text.indexOf(close, start);
        if (end == -1) {
            return null;
        }
        return text.substring(start, end);
    }

    /**
     * "m:ss" below an hour, "h:mm:ss" from an hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }
}
