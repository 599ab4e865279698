/* Stand-in for Facebook Audience Network's AdSize: the 50 dp banner. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
