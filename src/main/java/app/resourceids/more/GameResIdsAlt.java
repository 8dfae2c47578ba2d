/*
 * Like GameResIds, holds two int resource ids set once in a static block.
 */
package app.resourceids.more;

public final class GameResIdsAlt {

    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = 2131296895;
        secondResId = 2131297010;
    }
}
