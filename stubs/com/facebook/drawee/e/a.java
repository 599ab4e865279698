/* Stand-in for Fresco's drawee hierarchy (obfuscated name): how the image is scaled. */
package com.facebook.drawee.e;

import com.facebook.drawee.d.o;

public final class a {
    public final o.a scaleType;

    a(o.a scaleType) {
        this.scaleType = scaleType;
    }
}
