/*
 * Holds two int resource ids as constants set in a static initializer.
 */
package app.resourceids;

public final class GameResIds {

    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = 2131296753;
        secondResId = 2131296872;
    }
}
