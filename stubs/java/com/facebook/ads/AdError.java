// Stand-in for Facebook Audience Network's ad error (not served by any registry).
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
