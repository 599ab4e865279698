/*
 * Stand-in for PhotoDraweeView (me.relex.photodraweeview): a SimpleDraweeView that tells its tap
 * listener of each tap (a click here, at the last touch point) and keeps the zoom attacher the
 * viewer touches.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public final Attacher attacher = new Attacher(this);
    private OnViewTapListener tapListener;
    private float touchX, touchY;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapListener != null) {
                    tapListener.onViewTap(v, touchX, touchY);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }
}
