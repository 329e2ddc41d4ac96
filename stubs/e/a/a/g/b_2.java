package e.a.a.g;

/**
 * Stand-in for the maker's library class {@code e.a.a.g.b}, written from its callers: the package
 * name of the Instagram app.
 */
public class b_2 {
    public static final String a = "com.instagram.android";
}
