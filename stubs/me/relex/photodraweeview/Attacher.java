/*
 * Stand-in for PhotoDraweeView's Attacher: the loaded image's width and height, the base matrix
 * and the view. The stand-in does not zoom, so the matrix stays as it is and checking its bounds
 * has nothing to do.
 */
package me.relex.photodraweeview;

import android.graphics.Matrix;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

public class Attacher {
    public int imageInfoWidth = -1;
    public int imageInfoHeight = -1;
    public final Matrix baseMatrix = new Matrix();
    private final DraweeView<GenericDraweeHierarchy> view;

    Attacher(DraweeView<GenericDraweeHierarchy> view) {
        this.view = view;
    }

    public void checkMatrixBounds() {
    }

    public DraweeView<GenericDraweeHierarchy> getDraweeView() {
        return view;
    }
}
