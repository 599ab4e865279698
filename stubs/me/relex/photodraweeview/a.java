/*
 * Stand-in for PhotoDraweeView's zoom attacher (obfuscated names): i and h are the width and
 * height of the loaded image, g_2 the base matrix, d() shows it, a() the view. The stand-in does
 * not zoom, so the matrix stays as it is and d() has nothing to show.
 */
package me.relex.photodraweeview;

import android.graphics.Matrix;

import com.facebook.drawee.view.DraweeView;

public class a {
    public int i = -1;
    public int h = -1;
    public final Matrix g_2 = new Matrix();
    private final DraweeView<com.facebook.drawee.e.a> view;

    a(DraweeView<com.facebook.drawee.e.a> view) {
        this.view = view;
    }

    public void d() {
    }

    public DraweeView<com.facebook.drawee.e.a> a() {
        return view;
    }
}
