/*
 * Stand-in for Fresco's entry point under the obfuscated name the reader calls: a.b() hands out
 * a new controller builder.
 */
package com.facebook.drawee.a.a;

public final class a {
    public static final a a = new a();

    public c_2 b() {
        return new c_2();
    }
}
