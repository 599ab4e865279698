/* Stand-in for PhotoDraweeView's OnViewTapListener (obfuscated name): a() on each tap. */
package me.relex.photodraweeview;

public interface f {
    void a();
}
