/*
 * Holds shared mutable statics. scale stays 1 until a card view lays out its card art and sets it.
 */
package app.ui;

/**
 * Screen-wide values: scale maps a card's layout units to pixels of the card view (set from the
 * real view before a card is built), density is the display density.
 */
public class ScreenScale {
    public static float scale = 1f;
    public static float density = 1f;
    public static boolean newUser;
    public static int noWinCount;
}
