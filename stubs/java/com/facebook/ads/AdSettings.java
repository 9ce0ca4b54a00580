// Stand-in for Facebook Audience Network's ad settings (not served by any registry).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
