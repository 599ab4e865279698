/* Stand-in for PhotoDraweeView's OnViewTapListener: onViewTap on each tap. */
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
