/*
 * Stand-in for Fresco's hierarchy builder (obfuscated name): d is the fade duration (the
 * stand-in does not fade), a(scaleType) sets the scale type, a() builds the hierarchy.
 */
package com.facebook.drawee.e;

import android.content.res.Resources;

import com.facebook.drawee.d.o;

public final class b_2 {
    public int d;
    private o.a scaleType = o.a.c;

    public b_2(Resources resources) {
    }

    public b_2 a(o.a scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public a a() {
        return new a(scaleType);
    }
}
