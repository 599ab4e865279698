/*
 * Stand-in for observablescrollview's TouchInterceptionFrameLayout: a drag that its listener
 * takes over (a(diffX, diffY) from the down point) goes to a(dy) step by step and ends with a();
 * other touches go to the children.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptionFrameLayout extends FrameLayout {
    public interface a {
        boolean a(float diffX, float diffY);

        void a(float diffY);

        void a();
    }

    private a listener;
    private boolean intercepting;
    private float downX, downY, lastY;

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollInterceptionListener(a listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = lastY = ev.getY();
                    intercepting = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    intercepting = intercepting || listener.a(ev.getX() - downX, ev.getY() - downY);
                    if (intercepting) {
                        listener.a(ev.getY() - lastY);
                        lastY = ev.getY();
                        return true;
                    }
                    lastY = ev.getY();
                    break;
                default:
                    if (intercepting) {
                        intercepting = false;
                        listener.a();
                        return true;
                    }
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }
}
