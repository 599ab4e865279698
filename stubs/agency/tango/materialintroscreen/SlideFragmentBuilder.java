// Stand-in for the material intro screen library (no such library is served here).
package agency.tango.materialintroscreen;

/** Chained builder for {@link SlideFragment}. Colours and image are resource ids. */
public class SlideFragmentBuilder {
    private int backgroundColor, buttonsColor, image;
    private String title, description;
    private String[] neededPermissions;

    public SlideFragmentBuilder backgroundColor(int colorRes) {
        backgroundColor = colorRes; return this;
    }
    public SlideFragmentBuilder buttonsColor(int colorRes) { buttonsColor = colorRes; return this; }
    public SlideFragmentBuilder image(int drawableRes) { image = drawableRes; return this; }
    public SlideFragmentBuilder title(String text) { title = text; return this; }
    public SlideFragmentBuilder description(String text) { description = text; return this; }
    public SlideFragmentBuilder neededPermissions(String[] perms) {
        neededPermissions = perms; return this;
    }

    public SlideFragment build() {
        return new SlideFragment(backgroundColor, buttonsColor, image, title, description,
                neededPermissions);
    }
}
