/*
 * Stand-in for Fresco's quality info (obfuscated name). The stand-in loads each image whole, so
 * it is at its one and final level: a() level, b() good enough, c() full quality.
 */
package com.facebook.imagepipeline.h;

public final class h {
    public int a() {
        return 1;
    }

    public boolean b() {
        return true;
    }

    public boolean c() {
        return true;
    }
}
