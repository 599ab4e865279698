/* Stand-in for Fresco.newDraweeControllerBuilder (obfuscated names). */
package com.facebook.drawee.a.a.a;

import com.facebook.drawee.a.a.c_2;

public final class a {
    public static c_2 b() {
        return new c_2();
    }
}
