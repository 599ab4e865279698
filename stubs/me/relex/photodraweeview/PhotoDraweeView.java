/*
 * Stand-in for PhotoDraweeView (me.relex.photodraweeview): a SimpleDraweeView that tells its tap
 * listener of each tap (a click here) and keeps the zoom attacher a_4 the viewer touches.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public final a a_4 = new a(this);
    private f tapListener;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) {
                    tapListener.a();
                }
            }
        });
    }

    public void setOnViewTapListener(f listener) {
        tapListener = listener;
    }
}
