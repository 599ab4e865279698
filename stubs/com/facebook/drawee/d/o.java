/* Stand-in for Fresco's scaling utils (obfuscated names): o.a.c is the fit-centre scale type. */
package com.facebook.drawee.d;

import android.widget.ImageView;

public final class o {
    public static final class a {
        public static final a c = new a(ImageView.ScaleType.FIT_CENTER);
        public final ImageView.ScaleType scaleType;

        private a(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }
}
