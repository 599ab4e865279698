/* Stand-in for the obfuscated ValueAnimator (com.c.a.l): hands on to android.animation.ValueAnimator. */
package com.c.a;

import android.animation.ValueAnimator;

public class l {
    public interface b_2 {
        void a(l animator);
    }

    private final ValueAnimator animator;

    private l(ValueAnimator animator) {
        this.animator = animator;
    }

    /** ofFloat */
    public static l a(float... values) {
        return new l(ValueAnimator.ofFloat(values));
    }

    /** setDuration */
    public l a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** addUpdateListener */
    public void a(final b_2 listener) {
        animator.addUpdateListener(a -> listener.a(this));
    }

    /** start */
    public void a() {
        animator.start();
    }

    /** getAnimatedValue */
    public Object e() {
        return animator.getAnimatedValue();
    }
}
