/* Stand-in for the obfuscated view helper (com.c.c.a): a view's vertical translation. */
package com.c.c;

import android.view.View;

public final class a {
    public static float a(View view) {
        return view.getTranslationY();
    }

    public static void a(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
