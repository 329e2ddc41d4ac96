package e.a.a.g;

/**
 * Stand-in for the maker's library class, written from its callers: the package
 * name of the Instagram app.
 */
public class AppPackages {
    public static final String INSTAGRAM = "com.instagram.android";
}
