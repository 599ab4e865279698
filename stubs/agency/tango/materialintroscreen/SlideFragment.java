// Stand-in for the material intro screen library (no such library is served here).
package agency.tango.materialintroscreen;

/** Plain holder of one slide's values (not a real Fragment). */
public class SlideFragment {
    private final int backgroundColor, buttonsColor, image;
    private final String title, description;
    private final String[] neededPermissions;

    SlideFragment(int backgroundColor, int buttonsColor, int image, String title,
                  String description, String[] neededPermissions) {
        this.backgroundColor = backgroundColor;
        this.buttonsColor = buttonsColor;
        this.image = image;
        this.title = title;
        this.description = description;
        this.neededPermissions = neededPermissions;
    }

    public int backgroundColor() { return backgroundColor; }
    public int buttonsColor() { return buttonsColor; }
    public int image() { return image; }
    public String title() { return title; }
    public String description() { return description; }

    /** Never null; empty when the slide needs no permissions. */
    public String[] neededPermissions() {
        return neededPermissions == null ? new String[0] : neededPermissions.clone();
    }
}
