/* Stand-in for Facebook Audience Network's banner size (obfuscated name); c is the 50 dp banner. */
package com.facebook.ads;

public final class f {
    public static final f c = new f();
}
